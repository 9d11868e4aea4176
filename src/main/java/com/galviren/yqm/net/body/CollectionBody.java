/*
 * Request body for collecting a store's grid patrol. The storeInfoId getter and setter both read
 * and write the single storeId field.
 */
package com.galviren.yqm.net.body;

/**
 * @program: yqm
 * @description: 收藏网格巡查请求体
 **/
public class CollectionBody {
    private String storeId;

    public CollectionBody(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreInfoId() {
        return storeId;
    }

    public void setStoreInfoId(String storeInfoId) {
        this.storeId = storeInfoId;
    }

}
