/*
 * Carries a service's id, name and sub-service list between screens through Java serialization.
 * Serialization succeeds only if every SubService5 in the list is serializable too.
 */
package com.garrelix.udsprovider.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One service with its sub-services, passed between screens as the "SubService" extra.
 */
public class GetAllCategoryData_5 implements Serializable {

    /**
     * Written only through setServiceId; nothing in this type reads it back.
     */
    String serviceId;
    String serviceName;
    ArrayList<SubService5> subServices;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public ArrayList<SubService5> getSubServices() {
        return subServices;
    }

    public void setSubServices(ArrayList<SubService5> subServices) {
        this.subServices = subServices;
    }
}
