/*
 * Holds a list of record entries together with a total count, as plain fields with getters and
 * setters and no logic of its own.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class DailyRecordResult {

    /**
     * Boxed Integer, so it stays null until set, and unboxing it into an int before then throws
     * NullPointerException.
     */
    private Integer total;
    private List<RecordListBean> recordList;

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Static nested, so entries can be built without an outer instance; every field is a String,
     * including status.
     */
    public static class RecordListBean {

        private String missionRecordId;

        private String status;
        private String storeName;
        private String storeNumber;

        public String getMissionRecordId() {
            return missionRecordId;
        }


        public String getStatus() {
            return status;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreNumber() {
            return storeNumber;
        }



        public void setMissionRecordId(String missionRecordId) {
            this.missionRecordId = missionRecordId;
        }


        public void setStatus(String status) {
            this.status = status;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setStoreNumber(String storeNumber) {
            this.storeNumber = storeNumber;
        }


    }
}
