/*
 * Models a nested result: a top-level code and message plus a list of DataBean records, each
 * holding flat strings, one DetailBean and a list of AttachListBean entries, while the DetailBean
 * holds a list of PatrolDetailDtoListBean entries. Every type is a plain holder with getters and
 * setters and no logic, so callers walk the tree from getData downward. Nothing is initialized, so
 * any field or list read before its setter runs is null. Lists are stored and returned as the very
 * reference the caller passed in.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class FullRecordsResult {

    /**
     * The code and message are kept as strings and nothing here interprets them, so any success
     * check belongs to the caller.
     */
    private String code;
    /**
     * Null until setData is called; callers iterating it must guard against that and also against
     * an empty list.
     */
    private List<DataBean> data;
    private String message;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One record in the data list; its flat fields carry the summary while detail and attachList
     * carry the nested parts.
     */
    public static class DataBean {

        private String storeNO;
        /**
         * Score is text, not a number, so arithmetic or sorting needs a parse, and a null or
         * non-numeric value makes Integer.parseInt throw NumberFormatException.
         */
        private String score;
        private String remark;
        private String pictureUrl;
        private String addr;
        private String inspectorName;
        /**
         * May be null, so reading getDetail().getPatrolDetailDtoList() needs a null check at each
         * of the two steps.
         */
        private DetailBean detail;
        private String problem;
        /**
         * deviceName, problem and status also exist on each PatrolDetailDtoListBean entry; the two
         * levels are set separately and nothing copies one to the other.
         */
        private String deviceName;
        private String status;
        /**
         * The same field name appears in AttachListBean; nothing in these classes checks that the
         * two values match.
         */
        private String pictureRecordId;
        /**
         * Time is stored as raw text with no format enforced here, so parsing rules live with the
         * caller.
         */
        private String time;
        /**
         * Returned by getAttachList as the stored reference, so changes made through the returned
         * list show up in this record.
         */
        private List<AttachListBean> attachList;

        public String getStoreNO() {
            return storeNO;
        }

        public String getScore() {
            return score;
        }

        public String getRemark() {
            return remark;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getAddr() {
            return addr;
        }

        public String getInspectorName() {
            return inspectorName;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public String getProblem() {
            return problem;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getStatus() {
            return status;
        }

        public String getPictureRecordId() {
            return pictureRecordId;
        }

        public String getTime() {
            return time;
        }

        public List<AttachListBean> getAttachList() {
            return attachList;
        }

        /**
         * Setters only assign; they neither trim nor validate, so a null value is stored as given.
         */
        public void setStoreNO(String storeNO) {
            this.storeNO = storeNO;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setInspectorName(String inspectorName) {
            this.inspectorName = inspectorName;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPictureRecordId(String pictureRecordId) {
            this.pictureRecordId = pictureRecordId;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setAttachList(List<AttachListBean> attachList) {
            this.attachList = attachList;
        }

        /**
         * Nested detail for one record, grouping comment, date, operator, sn and storeInfoId with
         * the list of patrol detail entries.
         */
        public static class DetailBean {
            private String comment;
            private String date;
            private String operator;
            /**
             * May be null or empty; each entry is a PatrolDetailDtoListBean with its own score and
             * status strings.
             */
            private List<PatrolDetailDtoListBean> patrolDetailDtoList;
            private String sn;
            /**
             * storeInfoId also appears on PatrolDetailDtoListBean and AttachListBean; each copy is
             * set on its own.
             */
            private String storeInfoId;

            public String getComment() {
                return comment;
            }

            public String getDate() {
                return date;
            }

            public String getOperator() {
                return operator;
            }

            public List<PatrolDetailDtoListBean> getPatrolDetailDtoList() {
                return patrolDetailDtoList;
            }

            public String getSn() {
                return sn;
            }

            public String getStoreInfoId() {
                return storeInfoId;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            /**
             * Stores the caller's list without copying it, so later edits to that list are visible
             * through getPatrolDetailDtoList.
             */
            public void setPatrolDetailDtoList(List<PatrolDetailDtoListBean> patrolDetailDtoList) {
                this.patrolDetailDtoList = patrolDetailDtoList;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public void setStoreInfoId(String storeInfoId) {
                this.storeInfoId = storeInfoId;
            }

            /**
             * One patrol detail entry; like DataBean it keeps problem, score, status and
             * deviceName as strings, plus its own operateTime and operateName.
             */
            public static class PatrolDetailDtoListBean {
                private String patrolDetailId;
                private String problem;
                private String score;
                private String status;
                /**
                 * operateTime is text in whatever form was set; no ordering or parsing happens in
                 * this class.
                 */
                private String operateTime;
                private String deviceName;
                private String operateName;
                private String storeInfoId;
                /**
                 * Declared with a wildcard, so the element type is unknown at compile time and
                 * reading an element gives an Object the caller must check or cast before use.
                 */
                private List<?> pictureUrlList;

                public String getPatrolDetailId() {
                    return patrolDetailId;
                }

                public String getProblem() {
                    return problem;
                }

                public String getScore() {
                    return score;
                }

                public String getStatus() {
                    return status;
                }

                public String getOperateTime() {
                    return operateTime;
                }

                public String getDeviceName() {
                    return deviceName;
                }

                public String getOperateName() {
                    return operateName;
                }

                public String getStoreInfoId() {
                    return storeInfoId;
                }

                public List<?> getPictureUrlList() {
                    return pictureUrlList;
                }

                public void setPatrolDetailId(String patrolDetailId) {
                    this.patrolDetailId = patrolDetailId;
                }

                public void setProblem(String problem) {
                    this.problem = problem;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setOperateTime(String operateTime) {
                    this.operateTime = operateTime;
                }

                public void setDeviceName(String deviceName) {
                    this.deviceName = deviceName;
                }

                public void setOperateName(String operateName) {
                    this.operateName = operateName;
                }

                public void setStoreInfoId(String storeInfoId) {
                    this.storeInfoId = storeInfoId;
                }

                /**
                 * Any list is accepted here, so entries of mixed types can be stored without a
                 * compile-time error.
                 */
                public void setPictureUrlList(List<?> pictureUrlList) {
                    this.pictureUrlList = pictureUrlList;
                }
            }
        }

        /**
         * One attachment entry; its ten fields are all strings with no defaults, so any missing
         * value reads back as null.
         */
        public static class AttachListBean {
            private String channelNo;
            private String companyId;
            private String monitorDeviceId;
            private String monitorRecordId;
            private String pictureAttachId;
            private String pictureRecordId;
            private String pictureUrl;
            private String storeInfoId;
            private String type;
            /**
             * Held as a plain String, so it is compared by string equality and may be null.
             */
            private String urlTypeEnum;

            public String getChannelNo() {
                return channelNo;
            }

            public String getCompanyId() {
                return companyId;
            }

            public String getMonitorDeviceId() {
                return monitorDeviceId;
            }

            public String getMonitorRecordId() {
                return monitorRecordId;
            }

            public String getPictureAttachId() {
                return pictureAttachId;
            }

            public String getPictureRecordId() {
                return pictureRecordId;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getStoreInfoId() {
                return storeInfoId;
            }

            public String getType() {
                return type;
            }

            public String getUrlTypeEnum() {
                return urlTypeEnum;
            }

            public void setChannelNo(String channelNo) {
                this.channelNo = channelNo;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public void setMonitorDeviceId(String monitorDeviceId) {
                this.monitorDeviceId = monitorDeviceId;
            }

            public void setMonitorRecordId(String monitorRecordId) {
                this.monitorRecordId = monitorRecordId;
            }

            public void setPictureAttachId(String pictureAttachId) {
                this.pictureAttachId = pictureAttachId;
            }

            public void setPictureRecordId(String pictureRecordId) {
                this.pictureRecordId = pictureRecordId;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public void setStoreInfoId(String storeInfoId) {
                this.storeInfoId = storeInfoId;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrlTypeEnum(String urlTypeEnum) {
                this.urlTypeEnum = urlTypeEnum;
            }
        }
    }
}
