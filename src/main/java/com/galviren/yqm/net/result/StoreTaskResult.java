/*
 * Holds a page of tasks together with store details: a total count and a list of ContentBean
 * entries, each with schedule and deadline strings, store fields, completion values and a list of
 * PlanModelItemsBean. Each plan item carries its sample pictures and a mutable list of
 * CaptureImageBody objects, so an item also serves as the container that gathers captured images
 * for that item. PlanModelItemsBean is reused by StoreTaskPlan, so a change to it reaches both
 * classes. Every scalar value is stored as a String, including counts, so callers parse what they
 * need.
 */
package com.galviren.yqm.net.result;

import com.galviren.yqm.net.body.CaptureImageBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreTaskResult {

    /**
     * May be null and is stored apart from content; nothing here keeps it equal to content.size().
     */
    private Integer totalElements;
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
     * Serializing a task also serializes planModelItems and, through each item, its captureList,
     * so CaptureImageBody objects must be serializable for that to succeed.
     */
    public static class ContentBean  implements Serializable {

        private String beginTime;
        private String endTime;
        private String forever;
        private String frequency;
        private String frequencyType;
        private String groupName;
        private String id;
        private String latestStoreMissionRecordId;
        private String missionName;
        private List<PlanModelItemsBean> planModelItems;
        private String releaseBy;
        private String releaseTime;
        private String remindTime;
        private String taskBeginTime;
        /**
         * taskDeadline is kept apart from taskEndTime and endTime; nothing here compares or orders
         * these time strings.
         */
        private String taskDeadline;
        private String taskEndTime;
        private String shopNumber;

        /**
         * These counts are Strings here, unlike the int fields of the same names in StoreTaskPlan,
         * so arithmetic needs parsing: Integer.parseInt("3") gives 3, while null, an empty string
         * or a non-numeric value throws NumberFormatException.
         */
        private String storeCount;
        private String yesterdayCompleteCount;
        private String toDayCompleteCount;
        /**
         * storeDayCompleteStatus and released are free-form Strings; this class neither checks nor
         * converts their values, so comparisons must use equals rather than ==.
         */
        private String storeDayCompleteStatus;
        private String released;
        private String storeAddress;

        public String getStoreCount() {
            return storeCount;
        }

        public void setStoreCount(String storeCount) {
            this.storeCount = storeCount;
        }

        public String getYesterdayCompleteCount() {
            return yesterdayCompleteCount;
        }

        public void setYesterdayCompleteCount(String yesterdayCompleteCount) {
            this.yesterdayCompleteCount = yesterdayCompleteCount;
        }

        public String getToDayCompleteCount() {
            return toDayCompleteCount;
        }

        public void setToDayCompleteCount(String toDayCompleteCount) {
            this.toDayCompleteCount = toDayCompleteCount;
        }

        public String getStoreDayCompleteStatus() {
            return storeDayCompleteStatus;
        }

        public void setStoreDayCompleteStatus(String storeDayCompleteStatus) {
            this.storeDayCompleteStatus = storeDayCompleteStatus;
        }

        public String getReleased() {
            return released;
        }

        public void setReleased(String released) {
            this.released = released;
        }

        /**
         * Reads the storeId field declared further down; field order has no effect on behavior.
         */
        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        /**
         * Store id of this task entry, a String like the other ids here, and null until setStoreId
         * is called.
         */
        private String storeId;

        public String getStoreAddress() {
            return storeAddress;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public String getShopNumber() {
            return shopNumber;
        }

        public void setShopNumber(String shopNumber) {
            this.shopNumber = shopNumber;
        }
        /**
         * 获取 beginTime
         */
        public String getBeginTime() {
            return this.beginTime;
        }

        /**
         * 设置 beginTime
         */
        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        /**
         * 获取 endTime
         */
        public String getEndTime() {
            return this.endTime;
        }

        /**
         * 设置 endTime
         */
        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * 获取 forever
         */
        public String getForever() {
            return this.forever;
        }

        /**
         * 设置 forever
         */
        public void setForever(String forever) {
            this.forever = forever;
        }

        /**
         * 获取 frequency
         */
        public String getFrequency() {
            return this.frequency;
        }

        /**
         * 设置 frequency
         */
        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        /**
         * 获取 frequencyType
         */
        public String getFrequencyType() {
            return this.frequencyType;
        }

        /**
         * 设置 frequencyType
         */
        public void setFrequencyType(String frequencyType) {
            this.frequencyType = frequencyType;
        }

        /**
         * 获取 groupName
         */
        public String getGroupName() {
            return this.groupName;
        }

        /**
         * 设置 groupName
         */
        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        /**
         * 获取 id
         */
        public String getId() {
            return this.id;
        }

        /**
         * 设置 id
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * 获取 latestStoreMissionRecordId
         */
        public String getLatestStoreMissionRecordId() {
            return this.latestStoreMissionRecordId;
        }

        /**
         * 设置 latestStoreMissionRecordId
         */
        public void setLatestStoreMissionRecordId(String latestStoreMissionRecordId) {
            this.latestStoreMissionRecordId = latestStoreMissionRecordId;
        }

        /**
         * 获取 missionName
         */
        public String getMissionName() {
            return this.missionName;
        }

        /**
         * 设置 missionName
         */
        public void setMissionName(String missionName) {
            this.missionName = missionName;
        }

        /**
         * 获取 planModelItems
         */
        public List<PlanModelItemsBean> getPlanModelItems() {
            return this.planModelItems;
        }

        /**
         * 设置 planModelItems
         */
        public void setPlanModelItems(List<PlanModelItemsBean> planModelItems) {
            this.planModelItems = planModelItems;
        }

        /**
         * 获取 releaseBy
         */
        public String getReleaseBy() {
            return this.releaseBy;
        }

        /**
         * 设置 releaseBy
         */
        public void setReleaseBy(String releaseBy) {
            this.releaseBy = releaseBy;
        }

        /**
         * 获取 releaseTime
         */
        public String getReleaseTime() {
            return this.releaseTime;
        }

        /**
         * 设置 releaseTime
         */
        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        /**
         * 获取 remindTime
         */
        public String getRemindTime() {
            return this.remindTime;
        }

        /**
         * 设置 remindTime
         */
        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
        }

        /**
         * 获取 taskBeginTime
         */
        public String getTaskBeginTime() {
            return this.taskBeginTime;
        }

        /**
         * 设置 taskBeginTime
         */
        public void setTaskBeginTime(String taskBeginTime) {
            this.taskBeginTime = taskBeginTime;
        }

        /**
         * 获取 taskDeadline
         */
        public String getTaskDeadline() {
            return this.taskDeadline;
        }

        /**
         * 设置 taskDeadline
         */
        public void setTaskDeadline(String taskDeadline) {
            this.taskDeadline = taskDeadline;
        }

        /**
         * 获取 taskEndTime
         */
        public String getTaskEndTime() {
            return this.taskEndTime;
        }

        /**
         * 设置 taskEndTime
         */
        public void setTaskEndTime(String taskEndTime) {
            this.taskEndTime = taskEndTime;
        }



        /**
         * Also used by StoreTaskPlan for its planModelItems, so fields added or renamed here
         * change both task and plan shapes.
         */
        public static class PlanModelItemsBean implements Serializable {
            private String id;
            private String demoPicture;
            private String itemName;
            private String remark;
            private String submitMethod;
            /**
             * Starts as an empty mutable list on construction, so captures can be appended through
             * getCaptureList without a null check until setCaptureList replaces it.
             */
            private List<CaptureImageBody> captureList = new ArrayList<>();
            /**
             * Unlike captureList this starts null; demoPicture is a separate single String, and
             * nothing here fills either one from the other.
             */
            private List<String> demoPictureList;

            /**
             * Returns the live list rather than a copy, so adding a CaptureImageBody through it
             * records the capture directly on this item.
             */
            public List<CaptureImageBody> getCaptureList() {
                return captureList;
            }

            /**
             * Replaces the whole list with the caller's reference and accepts null, after which
             * getCaptureList returns null instead of an empty list.
             */
            public void setCaptureList(List<CaptureImageBody> captureList) {
                this.captureList = captureList;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDemoPicture() {
                return demoPicture;
            }

            public void setDemoPicture(String demoPicture) {
                this.demoPicture = demoPicture;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSubmitMethod() {
                return submitMethod;
            }

            public void setSubmitMethod(String submitMethod) {
                this.submitMethod = submitMethod;
            }

            public List<String> getDemoPictureList() {
                return demoPictureList;
            }

            public void setDemoPictureList(List<String> demoPictureList) {
                this.demoPictureList = demoPictureList;
            }
        }

    }
}
