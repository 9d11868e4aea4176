/*
 * Holds a store's device sync summary: name, number, device totals and last sync time, all stored
 * as strings through plain getters and setters with no validation.
 */
package com.galviren.yqm.net.result;

public class SyncHkDeviceResult {
    private String storeName;
    private String storeNumber;
    /**
     * Counts are strings, so any arithmetic or comparison needs parsing first. Nothing ties
     * deviceCount to the sum of the online and offline counts.
     */
    private String deviceCount;
    private String onlineDeviceCount;
    private String offlineDeviceCount;
    /**
     * Kept exactly as given, with no parsing or time-zone handling.
     */
    private String lastSyncTime;

    public String getDeviceCount() {
        return deviceCount;
    }

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public String getOfflineDeviceCount() {
        return offlineDeviceCount;
    }

    public String getOnlineDeviceCount() {
        return onlineDeviceCount;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreNumber() {
        return storeNumber;
    }

    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setOfflineDeviceCount(String offlineDeviceCount) {
        this.offlineDeviceCount = offlineDeviceCount;
    }

    public void setOnlineDeviceCount(String onlineDeviceCount) {
        this.onlineDeviceCount = onlineDeviceCount;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }
}
