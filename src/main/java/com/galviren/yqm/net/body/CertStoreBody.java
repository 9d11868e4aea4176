/*
 * Request body for certifying a store, holding the store id, shop number, name and address as
 * plain strings.
 */
package com.galviren.yqm.net.body;

import java.io.Serializable;

/**
 * @program: yqm
 * @description: 认证门店请求体
 **/
public class CertStoreBody implements Serializable {
    /**
     * The class only has the implicit no-argument constructor, so all four fields start null and
     * must be filled through setters before the body is sent.
     */
    private String storeId;
    private String shopNumber;
    private String storeName; // 门店名称
    private String storeInfoAddress; // 门店地址

    public String getShopNumber() {
        return shopNumber;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreInfoAddress() {
        return storeInfoAddress;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setShopNumber(String shopNumber) {
        this.shopNumber = shopNumber;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreInfoAddress(String storeInfoAddress) {
        this.storeInfoAddress = storeInfoAddress;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
