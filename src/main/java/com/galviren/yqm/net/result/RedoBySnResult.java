/*
 * Holds a single store summary with id, number, name, operator name and device count, all as
 * Strings that the getters and setters read and write unchanged.
 */
package com.galviren.yqm.net.result;

public class RedoBySnResult {

    private String storeInfoId;
    private String shopNumber;
    private String storeName;
    private String operateName;
    /**
     * The count is text, so numeric use needs Integer.parseInt, which throws NumberFormatException
     * when the value is null or not a whole number.
     */
    private String deviceCount;

    public String getStoreInfoId() {
        return storeInfoId;
    }

    public String getShopNumber() {
        return shopNumber;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getOperateName() {
        return operateName;
    }

    public String getDeviceCount() {
        return deviceCount;
    }

    public void setStoreInfoId(String storeInfoId) {
        this.storeInfoId = storeInfoId;
    }

    public void setShopNumber(String shopNumber) {
        this.shopNumber = shopNumber;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount;
    }
}
