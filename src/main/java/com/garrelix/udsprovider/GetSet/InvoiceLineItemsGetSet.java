/*
 * Holds one invoice line as five text fields that InvoiceActivity both reads and writes. qty and
 * price stay strings and are parsed with Double.parseDouble when the total is summed, so both must
 * hold numeric text there.
 */
package com.garrelix.udsprovider.GetSet;

/**
 * One service line of an invoice. status holds a Constants.JobStatus string.
 */
public class InvoiceLineItemsGetSet {

    String subservicesName;
    String specificationName;
    /**
     * Text quantity. Lines added from the catalogue start at "1"; booking lines take the booking's
     * own quantity.
     */
    String qty;
    String price;
    String status;

    public String getSubservicesName() {
        return subservicesName;
    }

    public void setSubservicesName(String subservicesName) {
        this.subservicesName = subservicesName;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
