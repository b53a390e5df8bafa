package com.garrelix.udsprovider.database;

/**
 * Holds one service row; getservicedata fills it. The values stay as the TEXT read from the
 * database.
 */
public class ServiceData {

    String serviceId;
    String serviceImage;
    String serviceName;
    String havesubService;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceImage(String serviceImage) {
        this.serviceImage = serviceImage;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setHavesubService(String havesubService) {
        this.havesubService = havesubService;
    }
}
