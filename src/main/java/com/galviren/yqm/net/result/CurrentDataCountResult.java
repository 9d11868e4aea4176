/*
 * Wraps a set of counters with a status and a message, where data holds one DataBean whose
 * fourteen fields are counts kept as strings. No field is parsed, summed or checked here. Every
 * consumer converts the strings itself and must handle null or non-numeric text.
 */
package com.galviren.yqm.net.result;

public class CurrentDataCountResult {
    /**
     * A single object, not a list; it is null when the response carries no data, so
     * getData().getAiCount() needs a null check first.
     */
    private DataBean data;
    private String message;
    /**
     * Status and message are strings compared by content; nothing here maps them to success or
     * failure.
     */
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

    /**
     * Static nested, so it can be created without an outer CurrentDataCountResult instance.
     */
    public static class DataBean {
        /**
         * Every count is a String, so reading one as a number needs Integer.parseInt, which turns
         * "12" into 12 but throws NumberFormatException on null or empty text.
         */
        private String aiCount;
        private String missionCount;
        private String monitorInstalled;
        /**
         * The field, getter and setter all share this exact spelling, so a rename must change all
         * three together.
         */
        private String storeAsigned;
        /**
         * Paired with storeEvaluateSum, but each is kept as its own string, and no ratio or
         * difference is computed between them.
         */
        private String storeEvaluateCount;
        private String storeEvaluateSum;
        private String storeInstalled;
        private String storeManaged;
        /**
         * Likewise paired with storePatrolSum, and again no relation between the two is enforced.
         */
        private String storePatrolCount;
        private String storePatrolSum;
        private String taskExpiring;
        private String toAuditCount;
        private String toRectifyCount;
        /**
         * Unlike the other to-prefixed fields it has no Count suffix, but it is stored the same
         * way, as a plain string.
         */
        private String toRectifyDevice;

        public String getAiCount() {
            return aiCount;
        }

        public String getMissionCount() {
            return missionCount;
        }

        public String getMonitorInstalled() {
            return monitorInstalled;
        }

        public String getStoreAsigned() {
            return storeAsigned;
        }

        public String getStoreEvaluateCount() {
            return storeEvaluateCount;
        }

        public String getStoreEvaluateSum() {
            return storeEvaluateSum;
        }

        public String getStoreInstalled() {
            return storeInstalled;
        }

        public String getStoreManaged() {
            return storeManaged;
        }

        public String getStorePatrolCount() {
            return storePatrolCount;
        }

        public String getStorePatrolSum() {
            return storePatrolSum;
        }

        public String getTaskExpiring() {
            return taskExpiring;
        }

        public String getToAuditCount() {
            return toAuditCount;
        }

        public String getToRectifyCount() {
            return toRectifyCount;
        }

        public String getToRectifyDevice() {
            return toRectifyDevice;
        }

        public void setAiCount(String aiCount) {
            this.aiCount = aiCount;
        }

        public void setMissionCount(String missionCount) {
            this.missionCount = missionCount;
        }

        public void setMonitorInstalled(String monitorInstalled) {
            this.monitorInstalled = monitorInstalled;
        }

        public void setStoreAsigned(String storeAsigned) {
            this.storeAsigned = storeAsigned;
        }

        public void setStoreEvaluateCount(String storeEvaluateCount) {
            this.storeEvaluateCount = storeEvaluateCount;
        }

        public void setStoreEvaluateSum(String storeEvaluateSum) {
            this.storeEvaluateSum = storeEvaluateSum;
        }

        public void setStoreInstalled(String storeInstalled) {
            this.storeInstalled = storeInstalled;
        }

        public void setStoreManaged(String storeManaged) {
            this.storeManaged = storeManaged;
        }

        public void setStorePatrolCount(String storePatrolCount) {
            this.storePatrolCount = storePatrolCount;
        }

        public void setStorePatrolSum(String storePatrolSum) {
            this.storePatrolSum = storePatrolSum;
        }

        public void setTaskExpiring(String taskExpiring) {
            this.taskExpiring = taskExpiring;
        }

        public void setToAuditCount(String toAuditCount) {
            this.toAuditCount = toAuditCount;
        }

        public void setToRectifyCount(String toRectifyCount) {
            this.toRectifyCount = toRectifyCount;
        }

        public void setToRectifyDevice(String toRectifyDevice) {
            this.toRectifyDevice = toRectifyDevice;
        }
    }
}
