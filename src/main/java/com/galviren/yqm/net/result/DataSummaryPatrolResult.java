/*
 * Groups three summaries into one holder of fields with getters and setters: a ranked problem
 * list, per-person workload rows and one rectification block. Each part is a static nested class,
 * so other result types can reuse it. DataSummaryStore does reuse FrequentProblemRankDTO and
 * RectifyDataDTO, so changing either class changes both holders. No method computes anything:
 * every value arrives through a setter and comes back unchanged.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class DataSummaryPatrolResult {


    /**
     * The list keeps whatever order it was set in; nothing here sorts it, so any ranking order
     * comes from the source of the data.
     */
    private List<FrequentProblemRankDTO> frequentProblemRank;
    private List<PersonWorkloadDataDTO> personWorkloadData;
    /**
     * A single object rather than a list, null until setRectifyData is called.
     */
    private RectifyDataDTO rectifyData;

    public List<FrequentProblemRankDTO> getFrequentProblemRank() {
        return frequentProblemRank;
    }

    public List<PersonWorkloadDataDTO> getPersonWorkloadData() {
        return personWorkloadData;
    }

    public RectifyDataDTO getRectifyData() {
        return rectifyData;
    }

    public void setFrequentProblemRank(List<FrequentProblemRankDTO> frequentProblemRank) {
        this.frequentProblemRank = frequentProblemRank;
    }

    public void setPersonWorkloadData(List<PersonWorkloadDataDTO> personWorkloadData) {
        this.personWorkloadData = personWorkloadData;
    }

    public void setRectifyData(RectifyDataDTO rectifyData) {
        this.rectifyData = rectifyData;
    }

    /**
     * Counts are boxed Integers and rates are Strings, so rates need parsing before any arithmetic
     * and any count may be null. Nothing ties the counts together: rectifyTotal is never checked
     * against completeCount, toAuditCount, toRectifyCount and uncompletedCount.
     */
    public static class RectifyDataDTO {


        private Integer completeCount;
        /**
         * Kept as text, so no number format or range is enforced; a caller that needs a number
         * must parse it and handle a failed parse.
         */
        private String completeRate;
        private String expiredRate;
        private Integer rectifyTotal;
        private Integer toAuditCount;
        private String toAuditRate;
        private Integer toRectifyCount;
        private String toRectifyRate;
        private Integer type;
        /**
         * Note the differing case: the rate is unCompletedRate while the count below is
         * uncompletedCount, and getter and setter names follow each spelling exactly.
         */
        private String unCompletedRate;
        private Integer uncompletedCount;

        public Integer getCompleteCount() {
            return completeCount;
        }

        public String getCompleteRate() {
            return completeRate;
        }

        public String getExpiredRate() {
            return expiredRate;
        }

        public Integer getRectifyTotal() {
            return rectifyTotal;
        }

        public Integer getToAuditCount() {
            return toAuditCount;
        }

        public String getToAuditRate() {
            return toAuditRate;
        }

        public Integer getToRectifyCount() {
            return toRectifyCount;
        }

        public String getToRectifyRate() {
            return toRectifyRate;
        }

        public Integer getType() {
            return type;
        }

        public String getUnCompletedRate() {
            return unCompletedRate;
        }

        public Integer getUncompletedCount() {
            return uncompletedCount;
        }

        public void setCompleteCount(Integer completeCount) {
            this.completeCount = completeCount;
        }

        public void setCompleteRate(String completeRate) {
            this.completeRate = completeRate;
        }

        public void setExpiredRate(String expiredRate) {
            this.expiredRate = expiredRate;
        }

        public void setRectifyTotal(Integer rectifyTotal) {
            this.rectifyTotal = rectifyTotal;
        }

        public void setToAuditCount(Integer toAuditCount) {
            this.toAuditCount = toAuditCount;
        }

        public void setToAuditRate(String toAuditRate) {
            this.toAuditRate = toAuditRate;
        }

        public void setToRectifyCount(Integer toRectifyCount) {
            this.toRectifyCount = toRectifyCount;
        }

        public void setToRectifyRate(String toRectifyRate) {
            this.toRectifyRate = toRectifyRate;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUnCompletedRate(String unCompletedRate) {
            this.unCompletedRate = unCompletedRate;
        }

        public void setUncompletedCount(Integer uncompletedCount) {
            this.uncompletedCount = uncompletedCount;
        }
    }

    /**
     * One entry of the problem ranking, holding a problem label and its count, both as Strings.
     */
    public static class FrequentProblemRankDTO {


        private String problem;
        /**
         * A String, not a number, so sorting or summing these needs parsing first; compared as
         * text, "10" sorts before "9".
         */
        private String unqualifiedCount;

        public String getProblem() {
            return problem;
        }

        public String getUnqualifiedCount() {
            return unqualifiedCount;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public void setUnqualifiedCount(String unqualifiedCount) {
            this.unqualifiedCount = unqualifiedCount;
        }
    }

    /**
     * One person's workload row. Durations and counts are Integers, rates and the average duration
     * are Doubles, and identity fields are Strings; all are boxed and may be null.
     */
    public static class PersonWorkloadDataDTO {

        /**
         * Stored as given; nothing here derives it from patrolDuration and patrolCount, so the
         * three values can disagree.
         */
        private Double avgDuration;
        private Integer coveredStoreCount;
        private String dept;
        private String nickName;
        private Integer patrolCount;
        private Integer patrolDuration;
        private Integer problemCount;
        private Integer storeCount;
        /**
         * A Double as received; it is not computed from coveredStoreCount and storeCount, nor
         * bounded to any range.
         */
        private Double storeCoveredRate;
        /**
         * Likewise independent of taskDoneCount and taskCount: 3 done of 4 tasks does not set this
         * value anywhere in this class.
         */
        private Double taskCompletionRate;
        private Integer taskCount;
        private Integer taskDoneCount;
        private String userId;
        private String username;

        public Double getAvgDuration() {
            return avgDuration;
        }

        public Integer getCoveredStoreCount() {
            return coveredStoreCount;
        }

        public String getDept() {
            return dept;
        }

        public String getNickName() {
            return nickName;
        }

        public Integer getPatrolCount() {
            return patrolCount;
        }

        public Integer getPatrolDuration() {
            return patrolDuration;
        }

        public Integer getProblemCount() {
            return problemCount;
        }

        public Integer getStoreCount() {
            return storeCount;
        }

        public Double getStoreCoveredRate() {
            return storeCoveredRate;
        }

        public Double getTaskCompletionRate() {
            return taskCompletionRate;
        }

        public Integer getTaskCount() {
            return taskCount;
        }

        public Integer getTaskDoneCount() {
            return taskDoneCount;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public void setAvgDuration(Double avgDuration) {
            this.avgDuration = avgDuration;
        }

        public void setCoveredStoreCount(Integer coveredStoreCount) {
            this.coveredStoreCount = coveredStoreCount;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPatrolCount(Integer patrolCount) {
            this.patrolCount = patrolCount;
        }

        public void setPatrolDuration(Integer patrolDuration) {
            this.patrolDuration = patrolDuration;
        }

        public void setProblemCount(Integer problemCount) {
            this.problemCount = problemCount;
        }

        public void setStoreCount(Integer storeCount) {
            this.storeCount = storeCount;
        }

        public void setStoreCoveredRate(Double storeCoveredRate) {
            this.storeCoveredRate = storeCoveredRate;
        }

        public void setTaskCompletionRate(Double taskCompletionRate) {
            this.taskCompletionRate = taskCompletionRate;
        }

        public void setTaskCount(Integer taskCount) {
            this.taskCount = taskCount;
        }

        public void setTaskDoneCount(Integer taskDoneCount) {
            this.taskDoneCount = taskDoneCount;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }


}
