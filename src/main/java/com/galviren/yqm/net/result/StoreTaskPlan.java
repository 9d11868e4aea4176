/*
 * Holds a page of task plans: a total count and a list of ContentBean entries, each with schedule
 * strings, release details, per-plan counters, the mission groups it covers and its plan items.
 * The plan items reuse StoreTaskResult.ContentBean.PlanModelItemsBean instead of a type of their
 * own, so both classes share one item shape and any change to that nested class changes this one
 * as well. The counters here are primitive ints, while StoreTaskResult stores fields of the same
 * names as Strings, so values moved between the two classes need converting. Only the nested
 * classes implement Serializable, so single plans can be serialized but the page wrapper cannot.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class StoreTaskPlan {

    /**
     * May be null and is stored apart from content; nothing here ties it to content.size().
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
     * Serializing a plan also serializes its missionGroups and planModelItems lists, and through
     * each item its captureList, so every element type reached that way must be serializable too.
     */
    public static class ContentBean implements Serializable {

        private String beginTime;
        private String endTime;
        /**
         * forever, frequency and frequencyType are kept as raw Strings; nothing here parses or
         * checks their values, so callers decide how to read them.
         */
        private String forever;
        private String frequency;
        private String frequencyType;
        private String groupName;
        private String id;
        private String missionName;
        private String releaseBy;
        private String releaseTime;
        private String remindTime;
        private String taskBeginTime;
        private String taskEndTime;
        private List<MissionGroupsBean> missionGroups;
        /**
         * Typed with the item class nested in StoreTaskResult, which needs no import because both
         * classes share a package.
         */
        private List<StoreTaskResult.ContentBean.PlanModelItemsBean> planModelItems;

        private String releaseStatus;
        /**
         * storeCount and the two completion counts are primitive ints, so they read 0 when never
         * set and an absent value cannot be told apart from a real zero.
         */
        private int storeCount;
        private int yesterdayCompleteCount;
        private int toDayCompleteCount;

        public String getReleaseStatus() {
            return releaseStatus;
        }

        public void setReleaseStatus(String releaseStatus) {
            this.releaseStatus = releaseStatus;
        }

        public int getStoreCount() {
            return storeCount;
        }

        public void setStoreCount(int storeCount) {
            this.storeCount = storeCount;
        }

        public int getYesterdayCompleteCount() {
            return yesterdayCompleteCount;
        }

        public void setYesterdayCompleteCount(int yesterdayCompleteCount) {
            this.yesterdayCompleteCount = yesterdayCompleteCount;
        }

        public int getToDayCompleteCount() {
            return toDayCompleteCount;
        }

        public void setToDayCompleteCount(int toDayCompleteCount) {
            this.toDayCompleteCount = toDayCompleteCount;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getForever() {
            return forever;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getFrequencyType() {
            return frequencyType;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getId() {
            return id;
        }

        public String getMissionName() {
            return missionName;
        }

        public String getReleaseBy() {
            return releaseBy;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getRemindTime() {
            return remindTime;
        }

        public String getTaskBeginTime() {
            return taskBeginTime;
        }

        public String getTaskEndTime() {
            return taskEndTime;
        }

        /**
         * Returns the live list, null when unset; changes through it alter this plan.
         */
        public List<MissionGroupsBean> getMissionGroups() {
            return missionGroups;
        }

        /**
         * Returns the live item list; each item's captureList is itself mutable, so changes
         * through either level alter this plan.
         */
        public List<StoreTaskResult.ContentBean.PlanModelItemsBean> getPlanModelItems() {
            return planModelItems;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setForever(String forever) {
            this.forever = forever;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public void setFrequencyType(String frequencyType) {
            this.frequencyType = frequencyType;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMissionName(String missionName) {
            this.missionName = missionName;
        }

        public void setReleaseBy(String releaseBy) {
            this.releaseBy = releaseBy;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
        }

        public void setTaskBeginTime(String taskBeginTime) {
            this.taskBeginTime = taskBeginTime;
        }

        public void setTaskEndTime(String taskEndTime) {
            this.taskEndTime = taskEndTime;
        }

        public void setMissionGroups(List<MissionGroupsBean> missionGroups) {
            this.missionGroups = missionGroups;
        }

        public void setPlanModelItems(List<StoreTaskResult.ContentBean.PlanModelItemsBean> planModelItems) {
            this.planModelItems = planModelItems;
        }

        /**
         * Holds one mission group row with its own missionId and areaId strings; nothing here
         * checks that missionId matches the enclosing plan's id.
         */
        public static class MissionGroupsBean implements Serializable {

            private String areaId;
            private String createBy;
            private String createTime;
            private String id;
            private String missionId;

            public String getAreaId() {
                return areaId;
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

            public String getMissionId() {
                return missionId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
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

            public void setMissionId(String missionId) {
                this.missionId = missionId;
            }
        }
    }
}
