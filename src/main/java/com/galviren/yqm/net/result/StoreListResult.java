/*
 * Answer of listStore: a status ("200" is success), a message and the stores found, each with its
 * id, name and number, and whether the screen has it selected.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class StoreListResult {
    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String storeInfoId;
        private String storeName;
        private String storeNo;
        private boolean select;

        public String getStoreInfoId() {
            return storeInfoId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreNo() {
            return storeNo;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
