/*
 * Holds a response envelope with a code, a message and a list of DataBean store entries. Each
 * entry gives a store's address, info id, shop number and task detail id.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class TaskStoreResult {

    /**
     * A string, unlike a numeric code, so any comparison must match the exact text.
     */
    private String code;
    private String message;
    /**
     * May be null, so iterate only after a check.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Serializable with only String fields, so one entry can go where Java serialization is
     * required. The outer TaskStoreResult does not implement Serializable.
     */
    public static class DataBean implements Serializable {

        private String storeAddress;
        private String storeInfoId;
        private String storeShopNumber;
        private String taskDetailId;

        public String getStoreAddress() {
            return storeAddress;
        }

        public String getStoreInfoId() {
            return storeInfoId;
        }

        public String getStoreShopNumber() {
            return storeShopNumber;
        }

        public String getTaskDetailId() {
            return taskDetailId;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public void setStoreInfoId(String storeInfoId) {
            this.storeInfoId = storeInfoId;
        }

        public void setStoreShopNumber(String storeShopNumber) {
            this.storeShopNumber = storeShopNumber;
        }

        public void setTaskDetailId(String taskDetailId) {
            this.taskDetailId = taskDetailId;
        }
    }
}
