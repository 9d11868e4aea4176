/*
 * Holds one day's mission record: dayTime, missionRecordId, missionStatus and a list of per-item
 * records. Each MissionItemRecordDtoListBean carries its own missionRecordId, which is never
 * checked against the outer one. Only the item class is Serializable, so single items can go
 * through Java serialization while the day record cannot. Every field is a String that stays null
 * until set.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class StoreDateStatisticsResult {

    /**
     * dayTime is never parsed here, so ordering records by plain string comparison only holds for
     * fixed-width text; for instance "9" sorts after "10".
     */
    private String dayTime;
    private String missionRecordId;
    private String missionStatus;
    /**
     * getMissionItemRecordDtoList returns this reference unchanged, so a day with no items set
     * yields null rather than an empty list.
     */
    private List<MissionItemRecordDtoListBean> missionItemRecordDtoList;

    public String getDayTime() {
        return dayTime;
    }

    public List<MissionItemRecordDtoListBean> getMissionItemRecordDtoList() {
        return missionItemRecordDtoList;
    }

    public String getMissionRecordId() {
        return missionRecordId;
    }

    public String getMissionStatus() {
        return missionStatus;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public void setMissionItemRecordDtoList(List<MissionItemRecordDtoListBean> missionItemRecordDtoList) {
        this.missionItemRecordDtoList = missionItemRecordDtoList;
    }

    public void setMissionRecordId(String missionRecordId) {
        this.missionRecordId = missionRecordId;
    }

    public void setMissionStatus(String missionStatus) {
        this.missionStatus = missionStatus;
    }

    /**
     * There is no serialVersionUID, so the JVM derives one from the class shape, and adding or
     * renaming a field makes previously serialized items fail with InvalidClassException.
     */
    public static class MissionItemRecordDtoListBean implements Serializable{

        private String companyId;
        private String createBy;
        private String createTime;
        private String id;
        private String missionItemId;
        private String missionItemName;
        private String missionRecordId;
        private String remark;
        /**
         * The item's status is a free String, separate from the outer missionStatus; nothing here
         * derives one from the other.
         */
        private String status;

        public String getCompanyId() {
            return companyId;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getMissionItemId() {
            return missionItemId;
        }

        public String getMissionItemName() {
            return missionItemName;
        }

        public String getMissionRecordId() {
            return missionRecordId;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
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

        public void setId(String id) {
            this.id = id;
        }

        public void setMissionItemId(String missionItemId) {
            this.missionItemId = missionItemId;
        }

        public void setMissionItemName(String missionItemName) {
            this.missionItemName = missionItemName;
        }

        public void setMissionRecordId(String missionRecordId) {
            this.missionRecordId = missionRecordId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
