/*
 * Holds the five text columns of one subService row in plain fields with getters and setters;
 * DBAdapter.getsubservicebyid fills one object per matching row. The fields are package-private,
 * so other classes in the database package can also reach them directly.
 */
package com.garrelix.udsprovider.database;

public class SubServiceData {

    String mainsubserviceId;
    String havesubService;
    String subServiceName;
    String parentId;
    String subServiceId;

  public String getMainsubserviceId() {
        return mainsubserviceId;
    }
    public void setMainsubserviceId(String mainsubserviceId) {
        this.mainsubserviceId = mainsubserviceId;
    }
    public String getSubServiceId() {
        return subServiceId;
    }
    public void setSubServiceId(String subServiceId) {
        this.subServiceId = subServiceId;
    }
    public String getParentId() {
        return parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public String getSubServiceName() {
        return subServiceName;
    }
    public void setSubServiceName(String subServiceName) {
        this.subServiceName = subServiceName;
    }
    public String getHavesubService() {
        return havesubService;
    }
    public void setHavesubService(String havesubService) {
        this.havesubService = havesubService;
    }

}
