/*
 * Request body of syncStoreDevice: the store whose devices are synced.
 */
package com.galviren.yqm.net.body;

public class SyncStoreDeviceBody {
    private String storeId;

    public SyncStoreDeviceBody(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
