/*
 * Holds a total count alongside a list of ContentBean records, each describing one mission record
 * for a store with its times and three suggestion counts. The count and the list are set
 * independently, so nothing keeps totalElements equal to the size of content. ContentBean
 * implements Serializable while the outer class does not, so single records can be passed through
 * Serializable routes but the whole result cannot.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class ListByStatusResult {

    /**
     * Boxed Integer, null until set; unboxing it without a check throws NullPointerException.
     */
    private Integer totalElements;
    /**
     * Returned as the stored reference; may be null or empty.
     */
    private List<ContentBean> content;


    public Integer getTotalElements() {
        return totalElements;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setTotalElements(Integer totalElements) {
        this.totalElements = totalElements;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One record; its seventeen fields are all strings that start null.
     */
    public static class ContentBean implements Serializable {

        private String id;
        private String missionId;
        private String missionName;
        /**
         * Status arrives as text, so comparisons are string comparisons and must match case and
         * spelling exactly.
         */
        private String recordStatus;
        private String createBy;
        private String createTime;
        private String storeName;
        /**
         * shopNumber and storeId are separate strings; nothing here ties one to the other.
         */
        private String shopNumber;
        private String storeId;
        /**
         * Kept per record, and nothing here forces the records in one list to share a value.
         */
        private String companyId;
        private String storeAddress;
        /**
         * beginTime, completeTime, taskDeadline and createTime are all plain strings, so any date
         * comparison needs parsing first, with no format enforced here.
         */
        private String beginTime;
        private String completeTime;
        private String taskDeadline;
        /**
         * The three suggestion counts are strings, so totals need Integer.parseInt, which throws
         * NumberFormatException on null or non-numeric text; for example "3" and "2" parse to 3
         * and 2, giving 5.
         */
        private String suggestCheckCount;
        private String suggestPassedCount;
        private String suggestRectifyCount;

        public String getSuggestCheckCount() {
            return suggestCheckCount;
        }

        public String getSuggestPassedCount() {
            return suggestPassedCount;
        }

        public String getSuggestRectifyCount() {
            return suggestRectifyCount;
        }

        public String getTaskDeadline() {
            return taskDeadline;
        }

        public void setSuggestCheckCount(String suggestCheckCount) {
            this.suggestCheckCount = suggestCheckCount;
        }

        public void setSuggestPassedCount(String suggestPassedCount) {
            this.suggestPassedCount = suggestPassedCount;
        }

        public void setSuggestRectifyCount(String suggestRectifyCount) {
            this.suggestRectifyCount = suggestRectifyCount;
        }

        public void setTaskDeadline(String taskDeadline) {
            this.taskDeadline = taskDeadline;
        }

        public String getMissionName() {
            return missionName;
        }

        public void setMissionName(String missionName) {
            this.missionName = missionName;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getId() {
            return id;
        }

        public String getMissionId() {
            return missionId;
        }

        public String getRecordStatus() {
            return recordStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getShopNumber() {
            return shopNumber;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        /**
         * Setters assign without validation, so a null argument simply clears the field.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setMissionId(String missionId) {
            this.missionId = missionId;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setShopNumber(String shopNumber) {
            this.shopNumber = shopNumber;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }
    }
}
