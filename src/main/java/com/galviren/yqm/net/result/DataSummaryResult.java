/*
 * Pairs two summary snapshots, a current one and one to compare it against, as plain fields with
 * getters and setters. Both fields share the nested CompareSummaryDTO type, so a field added to it
 * appears in both snapshots. Any difference or trend between the two has to be worked out by the
 * caller; nothing here subtracts or compares them.
 */
package com.galviren.yqm.net.result;

public class DataSummaryResult {


    /**
     * Null until set; a caller comparing the snapshots should check both for null before reading
     * their fields.
     */
    private CompareSummaryDTO compareSummary;
    /**
     * Also declared as CompareSummaryDTO; the type's name does not limit which snapshot it may
     * hold.
     */
    private CompareSummaryDTO currentSummary;

    public CompareSummaryDTO getCompareSummary() {
        return compareSummary;
    }

    public CompareSummaryDTO getCurrentSummary() {
        return currentSummary;
    }

    public void setCompareSummary(CompareSummaryDTO compareSummary) {
        this.compareSummary = compareSummary;
    }

    public void setCurrentSummary(CompareSummaryDTO currentSummary) {
        this.currentSummary = currentSummary;
    }

    /**
     * Distinct from DataSummaryStore.CompareSummaryDTO despite the same simple name, and neither
     * is assignable to the other, so code that imports both must qualify one. Every numeric field
     * is boxed and may be null.
     */
    public static class CompareSummaryDTO {

        private String companyId;
        /**
         * Times are Strings, so they are neither parsed nor checked for format here.
         */
        private String createTime;
        private Integer deviceCount;
        private String id;
        private Integer month;
        private Integer patrolCount;
        /**
         * The only fractional field; it is not derived here from patrolStoreCount and storeCount.
         */
        private Double patrolCoveredRate;
        private Integer patrolStoreCount;
        private Integer staffCount;
        private Integer storeCount;
        private Integer type;
        private String updateTime;
        private String userInfoId;
        /**
         * year, month and week are independent Integers; nothing checks that month or week is in
         * range or that they are set together.
         */
        private Integer week;
        private Integer year;

        public String getCompanyId() {
            return companyId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Integer getDeviceCount() {
            return deviceCount;
        }

        public String getId() {
            return id;
        }

        public Integer getMonth() {
            return month;
        }

        public Integer getPatrolCount() {
            return patrolCount;
        }

        public Double getPatrolCoveredRate() {
            return patrolCoveredRate;
        }

        public Integer getPatrolStoreCount() {
            return patrolStoreCount;
        }

        public Integer getStaffCount() {
            return staffCount;
        }

        public Integer getStoreCount() {
            return storeCount;
        }

        public Integer getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserInfoId() {
            return userInfoId;
        }

        public Integer getWeek() {
            return week;
        }

        public Integer getYear() {
            return year;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceCount(Integer deviceCount) {
            this.deviceCount = deviceCount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMonth(Integer month) {
            this.month = month;
        }

        public void setPatrolCount(Integer patrolCount) {
            this.patrolCount = patrolCount;
        }

        public void setPatrolCoveredRate(Double patrolCoveredRate) {
            this.patrolCoveredRate = patrolCoveredRate;
        }

        public void setPatrolStoreCount(Integer patrolStoreCount) {
            this.patrolStoreCount = patrolStoreCount;
        }

        public void setStaffCount(Integer staffCount) {
            this.staffCount = staffCount;
        }

        public void setStoreCount(Integer storeCount) {
            this.storeCount = storeCount;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserInfoId(String userInfoId) {
            this.userInfoId = userInfoId;
        }

        public void setWeek(Integer week) {
            this.week = week;
        }

        public void setYear(Integer year) {
            this.year = year;
        }
    }


}
