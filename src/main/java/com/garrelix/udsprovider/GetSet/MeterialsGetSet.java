/*
 * Describes one material line: name, price, quantity and status as Strings, with flags for whether
 * it goes on the invoice and whether it counts as handling charges. The one constructor sets all
 * six values at once, and there is no no-argument constructor.
 */
package com.garrelix.udsprovider.GetSet;

public class MeterialsGetSet {

    private String MeterialName, Price, Qty, Status;
    boolean addToInvoice;

    public boolean isAddToInvoice() {
        return addToInvoice;
    }

    public void setAddToInvoice(boolean addToInvoice) {
        this.addToInvoice = addToInvoice;
    }

    public boolean isHandlingCharges() {
        return handlingCharges;
    }

    public void setHandlingCharges(boolean handlingCharges) {
        this.handlingCharges = handlingCharges;
    }

    /**
     * Declaring this field after its accessors is fine, because Java fields are visible throughout
     * the class regardless of order.
     */
    boolean handlingCharges;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMeterialName() {
        return MeterialName;
    }

    public void setMeterialName(String meterialName) {
        MeterialName = meterialName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public MeterialsGetSet(String meterialName, String price, String qty, String status, Boolean AddToInvoice, Boolean HandlingCharges) {
        MeterialName = meterialName;
        Price = price;
        Qty = qty;
        Status = status;
        // The Boolean arguments are unboxed into boolean fields, so passing null for either one
        // throws a NullPointerException.
        addToInvoice=AddToInvoice;
        handlingCharges=HandlingCharges;
    }

}
