/*
 * Plain holder linking a monitorRecordId to a store by storeInfoId and storeName. Unlike its
 * sibling result classes it has no status or message, and all three values are Strings that stay
 * null until set.
 */
package com.galviren.yqm.net.result;

public class SignRecordResult {

    private String monitorRecordId;
    private String storeInfoId;
    private String storeName;

    public String getMonitorRecordId() {
        return monitorRecordId;
    }

    public String getStoreInfoId() {
        return storeInfoId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setMonitorRecordId(String monitorRecordId) {
        this.monitorRecordId = monitorRecordId;
    }

    public void setStoreInfoId(String storeInfoId) {
        this.storeInfoId = storeInfoId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
