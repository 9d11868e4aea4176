/*
 * Holds a single picture-record response as a three-level tree: an outer envelope with status and
 * message strings, one DataBean with record-level fields, and a list of PatrolDetailDtoListBean
 * entries that each carry their own picture URL list. Every class is a plain mutable holder: each
 * getter returns the field as stored and each setter overwrites it, with no validation, copying or
 * defaults, so any field never set stays null. Readers walk getData(), then
 * getPatrolDetailDtoList(), then each entry, and must null-check at every step.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class PictureRecordDetail {

    private String status;
    /**
     * Stays null until setData is called, so calling getData().getX() on an instance that was
     * never filled throws NullPointerException.
     */
    private DataBean data;
    private String message;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        /**
         * Every record-level field here is a String, so statuses, types and codes are compared as
         * text rather than by numeric value.
         */
        private String reverseStatus;
        private String code;
        private String operator;
        private String sn;
        private String comment;
        /**
         * Typed String here, while the same-named field in PatrolDetailDtoListBean is an Integer,
         * so matching the two needs a conversion such as String.valueOf on the entry side.
         */
        private String storeInfoId;
        private String type;
        private List<PatrolDetailDtoListBean> patrolDetailDtoList;

        public String getReverseStatus() {
            return reverseStatus;
        }

        public String getCode() {
            return code;
        }

        public String getOperator() {
            return operator;
        }

        public String getSn() {
            return sn;
        }

        public String getComment() {
            return comment;
        }

        public String getStoreInfoId() {
            return storeInfoId;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
         * every other holder of this object.
         */
        public List<PatrolDetailDtoListBean> getPatrolDetailDtoList() {
            return patrolDetailDtoList;
        }

        public void setReverseStatus(String reverseStatus) {
            this.reverseStatus = reverseStatus;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setStoreInfoId(String storeInfoId) {
            this.storeInfoId = storeInfoId;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list show through
         * getPatrolDetailDtoList.
         */
        public void setPatrolDetailDtoList(List<PatrolDetailDtoListBean> patrolDetailDtoList) {
            this.patrolDetailDtoList = patrolDetailDtoList;
        }

        public static class PatrolDetailDtoListBean {

            /**
             * Boxed Integer, so a missing score stays null, and assigning getScore() to an int
             * unboxes it and throws NullPointerException in that case.
             */
            private Integer score;
            private String patrolDetailId;
            /**
             * One entry may carry several picture URLs; the list is null when never set and may
             * also be empty, so callers check both before reading element 0.
             */
            private List<String> pictureUrlList;
            private String operateTime;
            private String status;
            private Integer storeInfoId;
            private String deviceName;
            private String operation;
            private String operateName;
            private String problem;

            public Integer getScore() {
                return score;
            }

            public String getPatrolDetailId() {
                return patrolDetailId;
            }

            public List<String> getPictureUrlList() {
                return pictureUrlList;
            }

            public String getOperateTime() {
                return operateTime;
            }

            public String getStatus() {
                return status;
            }

            public Integer getStoreInfoId() {
                return storeInfoId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getOperation() {
                return operation;
            }

            public String getOperateName() {
                return operateName;
            }

            public String getProblem() {
                return problem;
            }

            public void setScore(Integer score) {
                this.score = score;
            }

            public void setPatrolDetailId(String patrolDetailId) {
                this.patrolDetailId = patrolDetailId;
            }

            public void setPictureUrlList(List<String> pictureUrlList) {
                this.pictureUrlList = pictureUrlList;
            }

            public void setOperateTime(String operateTime) {
                this.operateTime = operateTime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStoreInfoId(Integer storeInfoId) {
                this.storeInfoId = storeInfoId;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setOperation(String operation) {
                this.operation = operation;
            }

            public void setOperateName(String operateName) {
                this.operateName = operateName;
            }

            public void setProblem(String problem) {
                this.problem = problem;
            }
        }
    }
}
