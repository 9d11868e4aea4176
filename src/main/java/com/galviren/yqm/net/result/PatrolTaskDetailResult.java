/*
 * Holds the decoded response for the rows of one task: a status and message, then a data block
 * with an overall detail status, the task id, a total count and a list of rows. Each row repeats
 * store and task fields as Strings, including counts, scores and times, so callers parse them and
 * must allow for null. There is no logic beyond get and set, and lists are returned and stored as
 * the same instances.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike the rows inside it, neither this class nor DataBean implements Serializable. Only
 * individual ContentBean rows can therefore go through Java serialization, not the whole response.
 */
public class PatrolTaskDetailResult {

    private DataBean data;
    /**
     * message and status are plain strings with no checks; deciding success from status is left to
     * the caller.
     */
    private String message;
    private String status;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * May be null when the response has no rows. getContent returns this very list, so a
         * caller that alters it changes the response too.
         */
        private List<ContentBean> content;
        /**
         * detailStatus appears both here and on every row; the copies are stored independently and
         * nothing keeps them in agreement.
         */
        private String detailStatus;
        private String patrolTaskId;
        /**
         * A primitive long with an explicit 0 default, so an absent total reads as 0 rather than
         * null, unlike the Integer totals in the other result classes. A real 0 therefore cannot
         * be told apart from a missing value.
         */
        private long totalElements = 0L;

        public List<ContentBean> getContent() {
            return content;
        }

        public String getDetailStatus() {
            return detailStatus;
        }

        public String getPatrolTaskId() {
            return patrolTaskId;
        }

        public long getTotalElements() {
            return totalElements;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public void setDetailStatus(String detailStatus) {
            this.detailStatus = detailStatus;
        }

        public void setPatrolTaskId(String patrolTaskId) {
            this.patrolTaskId = patrolTaskId;
        }

        public void setTotalElements(long totalElements) {
            this.totalElements = totalElements;
        }

        /**
         * One row of the task. patrolTaskId appears on each row as well as on DataBean, and
         * storeInfoId is held only as a string value, with no reference to any store object.
         */
        public static class ContentBean implements Serializable {

            private String beginTime;
            private String companyId;
            private String completeTime;
            private String detailStatus;
            private String inspector;
            private String missionName;
            private String modelId;
            /**
             * modelTotalScore and scoreRecord are Strings, so comparing or summing them needs
             * parsing first, and either may be null.
             */
            private String modelTotalScore;
            private String monitorRecordId;
            /**
             * Stored unchanged and independent of detailStatus; nothing here requires one when the
             * other is set.
             */
            private String noHandleRemark;
            private String patrolTaskId;
            /**
             * Kept as a String like the other counts, so "0", an empty string and null are
             * distinct values a caller must handle.
             */
            private String problemCount; // 问题数量
            private String scoreRecord;
            private String storeAddress;
            private String storeInfoId;
            private String storeName;
            private String shopNumber;
            /**
             * beginTime, completeTime, taskDeadline and updateTime are strings in whatever format
             * the response used; this class never parses or orders them.
             */
            private String taskDeadline;
            private String taskDetailId;
            private String taskType;
            private String updateTime;

            public String getBeginTime() {
                return beginTime;
            }

            public String getCompanyId() {
                return companyId;
            }

            public String getCompleteTime() {
                return completeTime;
            }

            public String getDetailStatus() {
                return detailStatus;
            }

            public String getInspector() {
                return inspector;
            }

            public String getMissionName() {
                return missionName;
            }

            public String getModelId() {
                return modelId;
            }

            public String getModelTotalScore() {
                return modelTotalScore;
            }

            public String getMonitorRecordId() {
                return monitorRecordId;
            }

            public String getNoHandleRemark() {
                return noHandleRemark;
            }

            public String getPatrolTaskId() {
                return patrolTaskId;
            }

            public String getProblemCount() {
                return problemCount;
            }

            public String getScoreRecord() {
                return scoreRecord;
            }

            public String getShopNumber() {
                return shopNumber;
            }

            public String getStoreAddress() {
                return storeAddress;
            }

            public String getStoreInfoId() {
                return storeInfoId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getTaskDeadline() {
                return taskDeadline;
            }

            public String getTaskDetailId() {
                return taskDetailId;
            }

            public String getTaskType() {
                return taskType;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public void setCompleteTime(String completeTime) {
                this.completeTime = completeTime;
            }

            public void setDetailStatus(String detailStatus) {
                this.detailStatus = detailStatus;
            }

            public void setInspector(String inspector) {
                this.inspector = inspector;
            }

            public void setMissionName(String missionName) {
                this.missionName = missionName;
            }

            public void setModelId(String modelId) {
                this.modelId = modelId;
            }

            public void setModelTotalScore(String modelTotalScore) {
                this.modelTotalScore = modelTotalScore;
            }

            public void setMonitorRecordId(String monitorRecordId) {
                this.monitorRecordId = monitorRecordId;
            }

            public void setNoHandleRemark(String noHandleRemark) {
                this.noHandleRemark = noHandleRemark;
            }

            public void setPatrolTaskId(String patrolTaskId) {
                this.patrolTaskId = patrolTaskId;
            }

            public void setProblemCount(String problemCount) {
                this.problemCount = problemCount;
            }

            public void setScoreRecord(String scoreRecord) {
                this.scoreRecord = scoreRecord;
            }

            public void setShopNumber(String shopNumber) {
                this.shopNumber = shopNumber;
            }

            public void setStoreAddress(String storeAddress) {
                this.storeAddress = storeAddress;
            }

            public void setStoreInfoId(String storeInfoId) {
                this.storeInfoId = storeInfoId;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public void setTaskDeadline(String taskDeadline) {
                this.taskDeadline = taskDeadline;
            }

            public void setTaskDetailId(String taskDetailId) {
                this.taskDetailId = taskDetailId;
            }

            public void setTaskType(String taskType) {
                this.taskType = taskType;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
