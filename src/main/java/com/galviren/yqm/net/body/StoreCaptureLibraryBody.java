/*
 * Request body of revokedRecord and storeCaptureLibrary: the store it concerns.
 */
package com.galviren.yqm.net.body;

public class StoreCaptureLibraryBody {
    private String storeId;

    public StoreCaptureLibraryBody() {
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
