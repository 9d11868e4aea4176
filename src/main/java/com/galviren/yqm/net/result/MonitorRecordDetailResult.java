/*
 * Describes one monitoring record: the device, picture and creator of a capture, plus a
 * patrolDetailList of scored items. DataBean contains a list of DataBean children, so the details
 * form a tree whose levels are named by firstItemName, secondItemName and thirdItemName. Unlike
 * the other result types in this package, neither this class nor its DataBean implements
 * Serializable, so neither can go through Java serialization as it stands. Every value is stored
 * as given, with no parsing.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class MonitorRecordDetailResult {

    /**
     * A boxed Boolean, so it may be null as well as true or false, and unboxing null in a
     * condition throws NullPointerException.
     */
    private Boolean aiStatus;
    private String createBy;
    private String createTime;
    private String deviceName;
    private String monitorId;
    private String monitorRecordId;
    /**
     * Kept as raw text; no set of allowed values is checked here.
     */
    private String obtainType;
    private String pictureId;
    /**
     * pictureId and pictureUrl are independent strings; nothing here derives one from the other.
     */
    private String pictureUrl;
    /**
     * Null until it is set. Its getter returns the stored list, so edits made through that list
     * change this record.
     */
    private List<DataBean> patrolDetailList;

    public Boolean getAiStatus() {
        return aiStatus;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorRecordId() {
        return monitorRecordId;
    }

    public String getObtainType() {
        return obtainType;
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public List<DataBean> getPatrolDetailList() {
        return patrolDetailList;
    }

    public void setAiStatus(Boolean aiStatus) {
        this.aiStatus = aiStatus;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorRecordId(String monitorRecordId) {
        this.monitorRecordId = monitorRecordId;
    }

    public void setObtainType(String obtainType) {
        this.obtainType = obtainType;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPatrolDetailList(List<DataBean> patrolDetailList) {
        this.patrolDetailList = patrolDetailList;
    }


    /**
     * One patrol detail. It has its own pictureId, like the record's field, but nothing here
     * checks that the two match.
     */
    public static class DataBean {

        private String companyId;
        private String createBy;
        private String createTime;
        private String firstItemName;
        /**
         * A flag kept as text rather than a boolean; callers decide which values mean disabled.
         */
        private String isDisabled;
        private String patrolDetailId;
        private String pictureId;
        /**
         * Held as a string, so sorting or totalling scores needs a parse first; compared as text,
         * "9" sorts after "10".
         */
        private String score;
        private String secondItemName;
        private String thirdItemName;
        /**
         * Same type as its parent, so a tree walk must stop on a null or empty list. A node set as
         * its own descendant through setChildren would make such a walk loop forever.
         */
        private List<DataBean> children;

        public List<DataBean> getChildren() {
            return children;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFirstItemName() {
            return firstItemName;
        }

        public String getIsDisabled() {
            return isDisabled;
        }

        public String getPatrolDetailId() {
            return patrolDetailId;
        }

        public String getPictureId() {
            return pictureId;
        }

        public String getScore() {
            return score;
        }

        public String getSecondItemName() {
            return secondItemName;
        }

        public String getThirdItemName() {
            return thirdItemName;
        }

        public void setChildren(List<DataBean> children) {
            this.children = children;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFirstItemName(String firstItemName) {
            this.firstItemName = firstItemName;
        }

        public void setIsDisabled(String isDisabled) {
            this.isDisabled = isDisabled;
        }

        public void setPatrolDetailId(String patrolDetailId) {
            this.patrolDetailId = patrolDetailId;
        }

        public void setPictureId(String pictureId) {
            this.pictureId = pictureId;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSecondItemName(String secondItemName) {
            this.secondItemName = secondItemName;
        }

        public void setThirdItemName(String thirdItemName) {
            this.thirdItemName = thirdItemName;
        }


    }
}
