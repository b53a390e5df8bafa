/*
 * Holds one sub-service entry (a name, an id and two image strings) as a Serializable object. Each
 * field is public and also has a getter and setter that only read or assign it, so reading the
 * field directly gives the same value as the getter.
 */
package com.garrelix.udsprovider.Bean;

import java.io.Serializable;

public class ServiceBean implements Serializable {

    public String ServiceImageicon;
    public String subServiceName;
    public String subServiceId;
    public String subServiceImage;


    public String getServiceImageicon() {
        return ServiceImageicon;
    }

    public void setServiceImageicon(String serviceImageicon) {
        ServiceImageicon = serviceImageicon;
    }

    public String getSubServiceName() {
        return subServiceName;
    }

    public void setSubServiceName(String subServiceName) {
        this.subServiceName = subServiceName;
    }

    public String getSubServiceId() {
        return subServiceId;
    }

    public void setSubServiceId(String subServiceId) {
        this.subServiceId = subServiceId;
    }

    public String getSubServiceImage() {
        return subServiceImage;
    }

    public void setSubServiceImage(String subServiceImage) {
        this.subServiceImage = subServiceImage;
    }
}
