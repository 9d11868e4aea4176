/*
 * Holds the decoded response of a task list: status and message, then a data block with an overall
 * detail status, a total count and a list of task records. Each record carries identifiers,
 * inspector naming fields, counts and times, all as Strings. Nothing here computes progress from
 * the done and total counts; callers parse and combine them, and handle null for any omitted
 * field.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

/**
 * As in the task-detail result, only the inner ContentBean implements Serializable; this wrapper
 * and DataBean do not.
 */
public class PatrolTaskResult {

    private DataBean data;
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

        private String detailStatus;
        /**
         * A boxed Integer, so it is null when absent, unlike the primitive long total of the
         * task-detail result; unboxing it without a null check throws.
         */
        private Integer totalElements;
        /**
         * May be null rather than empty, and the getter hands out this same list instance.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public String getDetailStatus() {
            return detailStatus;
        }

        public Integer getTotalElements() {
            return totalElements;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public void setDetailStatus(String detailStatus) {
            this.detailStatus = detailStatus;
        }

        public void setTotalElements(Integer totalElements) {
            this.totalElements = totalElements;
        }

        /**
         * One task record. It holds no reference to task-detail rows; the two are linked only by
         * matching string ids such as patrolTaskId and taskDetailId.
         */
        public static class ContentBean implements Serializable {

            private String beginTime;
            private String companyId;
            private String inspector;
            /**
             * inspector, inspectorName and inspectorNickName are three separate strings with no
             * fallback between them here, so a caller that wants a single label must choose its
             * own order.
             */
            private String inspectorName;
            private String inspectorNickName;
            private String missionName;
            private String modelId;
            private String modelName;
            private String patrolTaskId;
            private String shopPatrolPlanId;
            /**
             * Like taskDetailDone and taskDetailTotal, this is a String. Any ratio a caller forms
             * from these must parse them first and check for null or zero before dividing, and
             * nothing here says which total pairs with the done count.
             */
            private String targetCount; // 目标总数
            private String taskDeadline;
            private String taskDetailDone; // 已完成数目
            private String taskDetailId;
            /**
             * Separate from the target count and from the length of any row list; none of these is
             * checked against the others.
             */
            private String taskDetailTotal;
            /**
             * A free string on each record, distinct from the detailStatus of DataBean.
             */
            private String taskStatus;
            private String taskType;
            /**
             * Both taskDeadline and timeLimit are stored, independently and unparsed; nothing here
             * prefers one over the other.
             */
            private String timeLimit; // 任务截止时间

            public String getBeginTime() {
                return beginTime;
            }

            public String getCompanyId() {
                return companyId;
            }

            public String getInspector() {
                return inspector;
            }

            public String getInspectorName() {
                return inspectorName;
            }

            public String getInspectorNickName() {
                return inspectorNickName;
            }

            public String getMissionName() {
                return missionName;
            }

            public String getModelId() {
                return modelId;
            }

            public String getModelName() {
                return modelName;
            }

            public String getPatrolTaskId() {
                return patrolTaskId;
            }

            public String getShopPatrolPlanId() {
                return shopPatrolPlanId;
            }

            public String getTargetCount() {
                return targetCount;
            }

            public String getTaskDeadline() {
                return taskDeadline;
            }

            public String getTaskDetailDone() {
                return taskDetailDone;
            }

            public String getTaskDetailId() {
                return taskDetailId;
            }

            public String getTaskDetailTotal() {
                return taskDetailTotal;
            }

            public String getTaskStatus() {
                return taskStatus;
            }

            public String getTaskType() {
                return taskType;
            }

            public String getTimeLimit() {
                return timeLimit;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public void setInspector(String inspector) {
                this.inspector = inspector;
            }

            public void setInspectorName(String inspectorName) {
                this.inspectorName = inspectorName;
            }

            public void setInspectorNickName(String inspectorNickName) {
                this.inspectorNickName = inspectorNickName;
            }

            public void setMissionName(String missionName) {
                this.missionName = missionName;
            }

            public void setModelId(String modelId) {
                this.modelId = modelId;
            }

            public void setModelName(String modelName) {
                this.modelName = modelName;
            }

            public void setPatrolTaskId(String patrolTaskId) {
                this.patrolTaskId = patrolTaskId;
            }

            public void setShopPatrolPlanId(String shopPatrolPlanId) {
                this.shopPatrolPlanId = shopPatrolPlanId;
            }

            public void setTargetCount(String targetCount) {
                this.targetCount = targetCount;
            }

            public void setTaskDeadline(String taskDeadline) {
                this.taskDeadline = taskDeadline;
            }

            public void setTaskDetailDone(String taskDetailDone) {
                this.taskDetailDone = taskDetailDone;
            }

            public void setTaskDetailId(String taskDetailId) {
                this.taskDetailId = taskDetailId;
            }

            public void setTaskDetailTotal(String taskDetailTotal) {
                this.taskDetailTotal = taskDetailTotal;
            }

            public void setTaskStatus(String taskStatus) {
                this.taskStatus = taskStatus;
            }

            public void setTaskType(String taskType) {
                this.taskType = taskType;
            }

            public void setTimeLimit(String timeLimit) {
                this.timeLimit = timeLimit;
            }
        }
    }
}
