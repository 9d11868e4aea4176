/*
 * Holds a status string and a list of ShopBean rows, each pairing a shopNumber with its storeName
 * and address, all plain Strings with no checks. getData returns the stored list reference
 * unchanged, so an unset list is null and callers must check before iterating.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class ShopNumberResult {

    private String status;
    private List<ShopBean> data;

    public String getStatus() {
        return status;
    }

    public List<ShopBean> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(List<ShopBean> data) {
        this.data = data;
    }

    public static class ShopBean {

        private String address;
        private String shopNumber;
        private String storeName;

        public String getAddress() {
            return address;
        }

        public String getShopNumber() {
            return shopNumber;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setShopNumber(String shopNumber) {
            this.shopNumber = shopNumber;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }
    }
}
