/*
 * Holds one record as plain mutable fields. The top level has ids, counts, scores, names and
 * timestamps, plus a list of PictureRecordsBean entries, and each of those has its own lists of
 * AttachListBean and ProblemListBean entries. Every field starts as null. Nothing here validates,
 * converts or computes a value, so any rule about the values has to be kept by the code that fills
 * the object. Lists are stored and handed back by reference, so editing a list obtained from a
 * getter edits the one held here.
 */
package com.galviren.yqm.net.result;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a new instance has every field null,
 * pictureRecords included. Code that reads it before all setters have run must handle null rather
 * than expect an empty list.
 */
public class RedoResult {

    /**
     * Integer here and in AttachListBean but String in ProblemListBean, so matching across levels
     * needs a conversion, e.g. String.valueOf(getCompanyId()).equals(problem.getCompanyId()). Note
     * that String.valueOf on a null companyId yields the text "null", not null.
     */
    private Integer companyId;
    /**
     * completedCount, problemCount, qualifiedCount, toCheckCount and toRectifyCount are separate
     * boxed values. Nothing keeps them consistent with each other or with the size of
     * pictureRecords, and unboxing a null one, as in int n = getProblemCount(), throws
     * NullPointerException.
     */
    private Integer completedCount;
    /**
     * Kept as raw text with no parsing, like createTime and updateTime, so any format check or
     * date ordering is left to the reader.
     */
    private String correctionDeadline;
    private String createBy;
    private String createTime;
    /**
     * A String rather than a Boolean, so it is compared as text. For example,
     * Boolean.parseBoolean(getIsPass()) is true only for "true" in any case, and false for null.
     */
    private String isPass;
    private String modelName;
    /**
     * modelTotalScore and score are independent. Nothing caps score at modelTotalScore or keeps it
     * non-negative, so score 120 with modelTotalScore 100 is stored exactly as given.
     */
    private Integer modelTotalScore;
    /**
     * Integer here and in AttachListBean but String in ProblemListBean, so linking a problem entry
     * back to this record needs the same kind of conversion as companyId.
     */
    private Integer monitorRecordId;
    private Integer patrolId;
    /**
     * String here and in ProblemListBean but Integer in PictureRecordsBean, so comparing modes
     * across levels needs a conversion first.
     */
    private String patrolMode;
    private String patrolName;
    private String patrolType;
    /**
     * Stays null until setPictureRecords runs, which is different from an empty list. A for-each
     * over getPictureRecords() throws NullPointerException in the null case.
     */
    private List<PictureRecordsBean> pictureRecords;
    private String problem;
    private Integer problemCount;
    private Integer qualifiedCount;
    /**
     * Boxed Integer, unlike the String status fields of the nested entries, and null when never
     * set.
     */
    private Integer rectifyStatus;
    private Integer score;
    /**
     * String here and in AttachListBean, so these two levels can be compared directly with equals.
     */
    private String storeInfoId;
    private String storeName;
    private Integer toCheckCount;
    private Integer toRectifyCount;
    private String updateBy;
    private String updateTime;

    public Integer getCompanyId() {
        return companyId;
    }

    public Integer getCompletedCount() {
        return completedCount;
    }

    public String getCorrectionDeadline() {
        return correctionDeadline;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsPass() {
        return isPass;
    }

    public String getModelName() {
        return modelName;
    }

    public Integer getModelTotalScore() {
        return modelTotalScore;
    }

    public Integer getMonitorRecordId() {
        return monitorRecordId;
    }

    public Integer getPatrolId() {
        return patrolId;
    }

    public String getPatrolMode() {
        return patrolMode;
    }

    public String getPatrolName() {
        return patrolName;
    }

    public String getPatrolType() {
        return patrolType;
    }

    /**
     * Returns the held list itself, so adding to or removing from it changes this object's
     * contents.
     */
    public List<PictureRecordsBean> getPictureRecords() {
        return pictureRecords;
    }

    public String getProblem() {
        return problem;
    }

    public Integer getProblemCount() {
        return problemCount;
    }

    public Integer getQualifiedCount() {
        return qualifiedCount;
    }

    public Integer getRectifyStatus() {
        return rectifyStatus;
    }

    /**
     * May return null, so callers doing arithmetic with it must check first.
     */
    public Integer getScore() {
        return score;
    }

    public String getStoreInfoId() {
        return storeInfoId;
    }

    public String getStoreName() {
        return storeName;
    }

    public Integer getToCheckCount() {
        return toCheckCount;
    }

    public Integer getToRectifyCount() {
        return toRectifyCount;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public void setCompletedCount(Integer completedCount) {
        this.completedCount = completedCount;
    }

    public void setCorrectionDeadline(String correctionDeadline) {
        this.correctionDeadline = correctionDeadline;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelTotalScore(Integer modelTotalScore) {
        this.modelTotalScore = modelTotalScore;
    }

    public void setMonitorRecordId(Integer monitorRecordId) {
        this.monitorRecordId = monitorRecordId;
    }

    public void setPatrolId(Integer patrolId) {
        this.patrolId = patrolId;
    }

    public void setPatrolMode(String patrolMode) {
        this.patrolMode = patrolMode;
    }

    public void setPatrolName(String patrolName) {
        this.patrolName = patrolName;
    }

    public void setPatrolType(String patrolType) {
        this.patrolType = patrolType;
    }

    /**
     * Keeps the caller's list without copying it, so later changes the caller makes to that list
     * also show up here. Null is accepted and replaces any list already held.
     */
    public void setPictureRecords(List<PictureRecordsBean> pictureRecords) {
        this.pictureRecords = pictureRecords;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setProblemCount(Integer problemCount) {
        this.problemCount = problemCount;
    }

    public void setQualifiedCount(Integer qualifiedCount) {
        this.qualifiedCount = qualifiedCount;
    }

    public void setRectifyStatus(Integer rectifyStatus) {
        this.rectifyStatus = rectifyStatus;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setStoreInfoId(String storeInfoId) {
        this.storeInfoId = storeInfoId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setToCheckCount(Integer toCheckCount) {
        this.toCheckCount = toCheckCount;
    }

    public void setToRectifyCount(Integer toRectifyCount) {
        this.toRectifyCount = toRectifyCount;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Static nested, so it can be created on its own without an enclosing RedoResult. All its
     * fields start null, including attachList and problemList.
     */
    public static class PictureRecordsBean {

        private String addr;
        private String deviceName;
        private String inspectorName;
        /**
         * Integer here, while RedoResult.patrolMode and ProblemListBean.patrolMode are Strings.
         */
        private Integer patrolMode;
        private Integer pictureRecordId;
        private String pictureUrl;
        private String problem;
        private String remark;
        /**
         * Integer here but String in ProblemListBean, so totalling problem scores into this entry
         * needs parsing each one.
         */
        private Integer score;
        /**
         * Plain text, and no set of allowed values is checked here.
         */
        private String status;
        private String storeNO;
        private String time;
        private String urlType;
        /**
         * Both lists stay null until their setters run. Their getters return the held reference,
         * so edits made through them change this entry.
         */
        private List<AttachListBean> attachList;
        private List<ProblemListBean> problemList;

        public String getAddr() {
            return addr;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getInspectorName() {
            return inspectorName;
        }

        public Integer getPatrolMode() {
            return patrolMode;
        }

        public Integer getPictureRecordId() {
            return pictureRecordId;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getProblem() {
            return problem;
        }

        public String getRemark() {
            return remark;
        }

        public Integer getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }

        public String getStoreNO() {
            return storeNO;
        }

        public String getTime() {
            return time;
        }

        public String getUrlType() {
            return urlType;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setInspectorName(String inspectorName) {
            this.inspectorName = inspectorName;
        }

        public void setPatrolMode(Integer patrolMode) {
            this.patrolMode = patrolMode;
        }

        public void setPictureRecordId(Integer pictureRecordId) {
            this.pictureRecordId = pictureRecordId;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStoreNO(String storeNO) {
            this.storeNO = storeNO;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUrlType(String urlType) {
            this.urlType = urlType;
        }

        public List<AttachListBean> getAttachList() {
            return attachList;
        }

        /**
         * Stores the given list as it is, without a copy, and null clears it.
         */
        public void setAttachList(List<AttachListBean> attachList) {
            this.attachList = attachList;
        }

        public List<ProblemListBean> getProblemList() {
            return problemList;
        }

        public void setProblemList(List<ProblemListBean> problemList) {
            this.problemList = problemList;
        }

        /**
         * Repeats companyId, monitorRecordId, pictureRecordId and storeInfoId from the enclosing
         * levels. Nothing checks that these match the PictureRecordsBean or RedoResult that holds
         * the entry, so an entry can sit in any list without error.
         */
        public static class AttachListBean {

            private Integer companyId;
            private Integer monitorRecordId;
            private Integer pictureAttachId;
            private Integer pictureRecordId;
            private String pictureUrl;
            private String storeInfoId;
            /**
             * type and urlTypeEnum are both free text; urlTypeEnum is a String, so no enum
             * constraint applies to its value.
             */
            private String type;
            private String urlTypeEnum;

            public Integer getCompanyId() {
                return companyId;
            }

            public Integer getMonitorRecordId() {
                return monitorRecordId;
            }

            public Integer getPictureAttachId() {
                return pictureAttachId;
            }

            public Integer getPictureRecordId() {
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

            public void setCompanyId(Integer companyId) {
                this.companyId = companyId;
            }

            public void setMonitorRecordId(Integer monitorRecordId) {
                this.monitorRecordId = monitorRecordId;
            }

            public void setPictureAttachId(Integer pictureAttachId) {
                this.pictureAttachId = pictureAttachId;
            }

            public void setPictureRecordId(Integer pictureRecordId) {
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

        /**
         * Every field is a String except isDisabled, including the ids and score. Comparisons
         * against the Integer fields of the outer classes therefore always need a conversion. The
         * class has only the implicit constructor.
         */
        public static class ProblemListBean {

            private String areaPath;
            private String companyId;
            private String createBy;
            private String createTime;
            /**
             * firstItemName, secondItemName and thirdItemName are three separate strings. Nothing
             * requires a later one to be set only when an earlier one is, so any of them may be
             * null on its own.
             */
            private String firstItemName;
            /**
             * Boxed Boolean, so it can be null. if (p.getIsDisabled()) throws NullPointerException
             * when the flag is unset, while Boolean.TRUE.equals(p.getIsDisabled()) treats null as
             * false.
             */
            private Boolean isDisabled;
            private String isQualified;
            private String itemId;
            private String modelId;
            private String monitorRecordId;
            private String patrolDetailId;
            private String patrolMode;
            private String patrolType;
            private String pictureRecordId;
            private String problem;
            private String problemLabel;
            /**
             * problemType and valueOfProblemType are set independently. Neither is derived from
             * the other, so changing one leaves the other as it was.
             */
            private String problemType;
            private String rectifyComment;
            /**
             * Text, not a number. Integer.parseInt("5") gives 5, but parsing null, empty text or
             * non-integer text such as "2.5" throws NumberFormatException.
             */
            private String score;
            private String scoreType;
            private String secondItemName;
            private String status;
            private String thirdItemName;
            private String updateBy;
            private String updateTime;
            private String valueOfProblemType;

            public String getAreaPath() {
                return areaPath;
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

            public Boolean getIsDisabled() {
                return isDisabled;
            }

            public String getIsQualified() {
                return isQualified;
            }

            public String getItemId() {
                return itemId;
            }

            public String getModelId() {
                return modelId;
            }

            public String getMonitorRecordId() {
                return monitorRecordId;
            }

            public String getPatrolDetailId() {
                return patrolDetailId;
            }

            public String getPatrolMode() {
                return patrolMode;
            }

            public String getPatrolType() {
                return patrolType;
            }

            public String getPictureRecordId() {
                return pictureRecordId;
            }

            public String getProblem() {
                return problem;
            }

            public String getProblemLabel() {
                return problemLabel;
            }

            public String getProblemType() {
                return problemType;
            }

            public String getRectifyComment() {
                return rectifyComment;
            }

            public String getScore() {
                return score;
            }

            public String getScoreType() {
                return scoreType;
            }

            public String getSecondItemName() {
                return secondItemName;
            }

            public String getStatus() {
                return status;
            }

            public String getThirdItemName() {
                return thirdItemName;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getValueOfProblemType() {
                return valueOfProblemType;
            }

            public void setAreaPath(String areaPath) {
                this.areaPath = areaPath;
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

            /**
             * Accepts null, which leaves the flag unset rather than false.
             */
            public void setIsDisabled(Boolean isDisabled) {
                this.isDisabled = isDisabled;
            }

            public void setIsQualified(String isQualified) {
                this.isQualified = isQualified;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public void setModelId(String modelId) {
                this.modelId = modelId;
            }

            public void setMonitorRecordId(String monitorRecordId) {
                this.monitorRecordId = monitorRecordId;
            }

            public void setPatrolDetailId(String patrolDetailId) {
                this.patrolDetailId = patrolDetailId;
            }

            public void setPatrolMode(String patrolMode) {
                this.patrolMode = patrolMode;
            }

            public void setPatrolType(String patrolType) {
                this.patrolType = patrolType;
            }

            public void setPictureRecordId(String pictureRecordId) {
                this.pictureRecordId = pictureRecordId;
            }

            public void setProblem(String problem) {
                this.problem = problem;
            }

            public void setProblemLabel(String problemLabel) {
                this.problemLabel = problemLabel;
            }

            public void setProblemType(String problemType) {
                this.problemType = problemType;
            }

            public void setRectifyComment(String rectifyComment) {
                this.rectifyComment = rectifyComment;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setScoreType(String scoreType) {
                this.scoreType = scoreType;
            }

            public void setSecondItemName(String secondItemName) {
                this.secondItemName = secondItemName;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setThirdItemName(String thirdItemName) {
                this.thirdItemName = thirdItemName;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setValueOfProblemType(String valueOfProblemType) {
                this.valueOfProblemType = valueOfProblemType;
            }
        }
    }

}
