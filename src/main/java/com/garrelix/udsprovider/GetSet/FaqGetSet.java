/*
 * Holds a single text value, tv_notification, in a Serializable object with a plain getter and
 * setter.
 */
package com.garrelix.udsprovider.GetSet;

import java.io.Serializable;

public class FaqGetSet implements Serializable {

    String tv_notification;
     public String getTv_notification() {
        return tv_notification;
    }

    public void setTv_notification(String tv_notification) {
        this.tv_notification = tv_notification;
    }
}
