/*
 * Carries one sub-service's name, id, image, price and details, all as Strings, in a Serializable
 * object. The fields are public and the accessors only read or assign them, with no checks. The
 * price stays text, so any parsing or formatting must happen in the code that reads it. Every
 * field is null until something sets it.
 */
package com.garrelix.udsprovider.Bean;

import java.io.Serializable;

public class SubService5 implements Serializable {

    public String subServiceName;
    public String subServiceId;
    public String subServiceImage;
    public String subServicePrice;
    public String subServiceDetails;

    public String getSubServiceImage() {
        return subServiceImage;
    }

    public void setSubServiceImage(String subServiceImage) {
        this.subServiceImage = subServiceImage;
    }

    public String getSubServicePrice() {
        return subServicePrice;
    }

    public void setSubServicePrice(String subServicePrice) {
        this.subServicePrice = subServicePrice;
    }

    public String getSubServiceDetails() {
        return subServiceDetails;
    }

    public void setSubServiceDetails(String subServiceDetails) {
        this.subServiceDetails = subServiceDetails;
    }

    public String getSubServiceId() {
        return subServiceId;
    }

    public void setSubServiceId(String subServiceId) {
        this.subServiceId = subServiceId;
    }

    public String getSubServiceName() {
        return subServiceName;
    }

    public void setSubServiceName(String subServiceName) {
        this.subServiceName = subServiceName;
    }
}
