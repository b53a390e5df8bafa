/*
 * Holds the details of one booking: ids, status and payment text, customer and provider contacts,
 * location, times, coupon data, sub-service specifications and job photos. Most values are kept as
 * Strings, including isRated and the coordinates, so any conversion to numbers or booleans happens
 * in the code that uses them. Each field is public and each accessor only reads or assigns it, so
 * writing a field directly has the same effect as calling its setter.
 */
package com.garrelix.udsprovider.GetSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetBookingListData implements Serializable {
    /**
     * These are plain text, and this class applies no format check to the status, date or serial
     * number.
     */
    public String serviceBookingId, bookingQuote, bookingRemarks, bookingStatus, bookingDate, jobSerialNo;
    public String bookingAddress, paymentStatus;
    public String serviceName, userId, providerId, serviceId, customerName, customerMobileNo, providerName, providerMobileNo;
    /**
     * Each map describes one sub-service line with String keys and values. The list is null until
     * setSubServiceAndSpecification or a direct write provides one. The setter keeps the caller's
     * list rather than a copy, so later changes by the caller show up here.
     */
    public ArrayList<HashMap<String, String>> subServiceAndSpecification;
    /**
     * Latitude and longitude are Strings, so code that computes with them must parse them first.
     * The start, end and service times are also text, and this class fixes no format for them.
     */
    public String customerId, customerLatitude, customerLongitude, providerProof, customerBookingStartTime, customerBookingEndTime, serviceDateTime;
    /**
     * These numeric ids are held as long and default to 0 until set, unlike the String ids above,
     * which default to null.
     */
    public long serviceIncId, serviceLineItemIncId;
    /**
     * Payment and coupon data are stored as text. The discount is a String, so any arithmetic with
     * it needs parsing first, and nothing here ties its value to discountType.
     */
    public String paymentMode, isRated, couponName, discountType, discount, couponId, startPhotoUrl, stopPhotoUrl;
    /**
     * These and isRated above are Strings, not booleans, so any true or false reading depends on
     * the text the caller stores.
     */
    public String requiredEstimation, estimationId, isCustomerRated, siteInspection;
    public String orderType;
    /**
     * distance and estimateTime are ints that start at Java's default of 0. This class fixes no
     * unit for either of them.
     */
    public int distance, estimateTime;
    /**
     * MainTime and frvalue start at -1 instead of 0. Until a setter runs, getMainTime and
     * getFrvalue return -1, which lets callers tell an unset value from a real 0.
     */
    public int MainTime = -1, frvalue = -1;
    /**
     * The photo list is null until set. The getter returns the same list object, so adding to it
     * changes this booking's photos.
     */
    public List<JobPhotos> photos;
    public String specialInstructions;
    public String priceOnInspection;

    public List<JobPhotos> getPhotos() {
        return photos;
    }

    public void setPhotos(List<JobPhotos> photos) {
        this.photos = photos;
    }

    public String getJobSerialNo() {
        return jobSerialNo;
    }

    public void setJobSerialNo(String jobSerialNo) {
        this.jobSerialNo = jobSerialNo;
    }

    public String getPriceOnInspection() {
        return priceOnInspection;
    }

    public void setPriceOnInspection(String priceOnInspection) {
        this.priceOnInspection = priceOnInspection;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getStartPhotoUrl() {
        return startPhotoUrl;
    }

    public void setStartPhotoUrl(String startPhotoUrl) {
        this.startPhotoUrl = startPhotoUrl;
    }

    public String getStopPhotoUrl() {
        return stopPhotoUrl;
    }

    public void setStopPhotoUrl(String stopPhotoUrl) {
        this.stopPhotoUrl = stopPhotoUrl;
    }

    public String getProviderMobileNo() {
        return providerMobileNo;
    }

    public void setProviderMobileNo(String providerMobileNo) {
        this.providerMobileNo = providerMobileNo;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getIsCustomerRated() {
        return isCustomerRated;
    }

    public void setIsCustomerRated(String isCustomerRated) {
        this.isCustomerRated = isCustomerRated;
    }

    public String getEstimationId() {
        return estimationId;
    }

    public void setEstimationId(String estimationId) {
        this.estimationId = estimationId;
    }

    public String getRequiredEstimation() {
        return requiredEstimation;
    }

    public void setRequiredEstimation(String requiredEstimation) {
        this.requiredEstimation = requiredEstimation;
    }

    public String getIsRated() {
        return isRated;
    }

    public void setIsRated(String isRated) {
        this.isRated = isRated;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getBookingAddress() {
        return bookingAddress;
    }

    public void setBookingAddress(String bookingAddress) {
        this.bookingAddress = bookingAddress;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getSiteInspection() {
        return siteInspection;
    }

    public void setSiteInspection(String siteInspection) {
        this.siteInspection = siteInspection;
    }

    /**
     * The assignment needs no "this." prefix because the parameter name differs in case. The
     * matching getter sits further down as getMainTime.
     */
    public void setMainTime(int mainTime) {
        MainTime = mainTime;
    }

    public int getFrvalue() {
        return frvalue;
    }

    public void setFrvalue(int frvalue) {
        this.frvalue = frvalue;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(int estimateTime) {
        this.estimateTime = estimateTime;
    }

    public int getMainTime() {
        return MainTime;
    }

    /**
     * serviceDateTime is separate from bookingDate and from the customer start and end times.
     * Setting one does not update the others.
     */
    public String getServiceDateTime() {
        return serviceDateTime;
    }

    public void setServiceDateTime(String serviceDateTime) {
        this.serviceDateTime = serviceDateTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCustomerLatitude() {
        return customerLatitude;
    }

    public void setCustomerLatitude(String customerLatitude) {
        this.customerLatitude = customerLatitude;
    }

    public String getCustomerLongitude() {
        return customerLongitude;
    }

    public void setCustomerLongitude(String customerLongitude) {
        this.customerLongitude = customerLongitude;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobileNo() {
        return customerMobileNo;
    }

    public void setCustomerMobileNo(String customerMobileNo) {
        this.customerMobileNo = customerMobileNo;
    }

    public long getServiceIncId() {
        return serviceIncId;
    }

    public void setServiceIncId(long serviceIncId) {
        this.serviceIncId = serviceIncId;
    }

    public long getServiceLineItemIncId() {
        return serviceLineItemIncId;
    }

    public void setServiceLineItemIncId(long serviceLineItemIncId) {
        this.serviceLineItemIncId = serviceLineItemIncId;
    }

    public String getProviderProof() {
        return providerProof;
    }

    public void setProviderProof(String providerProof) {
        this.providerProof = providerProof;
    }

    public String getCustomerBookingStartTime() {
        return customerBookingStartTime;
    }

    public void setCustomerBookingStartTime(String customerBookingStartTime) {
        this.customerBookingStartTime = customerBookingStartTime;
    }

    public String getBookingRemarks() {
        return bookingRemarks;
    }

    public void setBookingRemarks(String bookingRemarks) {
        this.bookingRemarks = bookingRemarks;
    }

    public String getCustomerBookingEndTime() {
        return customerBookingEndTime;
    }

    public void setCustomerBookingEndTime(String customerBookingEndTime) {
        this.customerBookingEndTime = customerBookingEndTime;
    }

    public String getServiceBookingId() {
        return serviceBookingId;
    }

    public void setServiceBookingId(String serviceBookingId) {
        this.serviceBookingId = serviceBookingId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getBookingQuote() {
        return bookingQuote;
    }

    public void setBookingQuote(String bookingQuote) {
        this.bookingQuote = bookingQuote;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Returns the stored list itself, not a copy, and it may be null.
     */
    public ArrayList<HashMap<String, String>> getSubServiceAndSpecification() {
        return subServiceAndSpecification;
    }

    public void setSubServiceAndSpecification(ArrayList<HashMap<String, String>> subServiceAndSpecification) {
        this.subServiceAndSpecification = subServiceAndSpecification;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }
}
