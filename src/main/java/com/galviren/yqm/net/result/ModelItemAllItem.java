/*
 * Holds a model-items response: a status string and a list of ModelItem nodes, mapped from JSON
 * through Gson's @SerializedName keys. ModelItem contains a list of ModelItem children, so the
 * data is a forest whose depth depends only on the payload. Each ModelItem also carries an
 * OperateStatus that records the pass, fail or inapplicable choice made for it, with its score,
 * remark and attachments, next to the server's own score fields. All three types are Serializable,
 * so writing the root object writes the whole tree together with its selections.
 */
package com.galviren.yqm.net.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelItemAllItem implements Serializable {

    /**
     * Gson leaves this null, not empty, when the key is missing, so callers must check it before
     * iterating.
     */
    @SerializedName("data")
    private List<ModelItem> data;
    /**
     * Kept as the raw string from the server; nothing in this class interprets it.
     */
    @SerializedName("status")
    private String status;

    public List<ModelItem> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<ModelItem> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ModelItem implements Serializable {
        @SerializedName("id")
        private Integer id;
        @SerializedName("name")
        private String name;
        @SerializedName("companyId")
        private Integer companyId;
        @SerializedName("modelId")
        private Integer modelId;
        @SerializedName("type")
        private Integer type;
        @SerializedName("childType")
        private Integer childType;
        /**
         * score, scorePass, scoreFail and scoreImproper are boxed Doubles, so any of them can be
         * null when absent, and unboxing a null one throws NullPointerException.
         */
        @SerializedName("score")
        private Double score;
        @SerializedName("problemType")
        private Integer problemType;
        /**
         * ancestors and fullPath are each kept as a single string; nothing here splits or parses
         * them.
         */
        @SerializedName("ancestors")
        private String ancestors;
        @SerializedName("sortValue")
        private Integer sortValue;
        @SerializedName("createUserId")
        private Integer createUserId;
        @SerializedName("updateUserId")
        private Integer updateUserId;
        @SerializedName("createBy")
        private String createBy;
        @SerializedName("updateBy")
        private String updateBy;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("updateTime")
        private String updateTime;
        @SerializedName("scorePass")
        private Double scorePass;
        @SerializedName("scoreFail")
        private Double scoreFail;
        @SerializedName("scoreImproper")
        private Double scoreImproper;
        @SerializedName("fullPath")
        private String fullPath;
        /**
         * The elements are typed only as List<?>, so a reader must cast each one to the type it
         * expects.
         */
        @SerializedName("itemAttachList")
        private List<?> itemAttachList;
        /**
         * A null or empty list marks a leaf, and Gson leaves it null when the key is absent, so
         * any tree walk must handle both cases.
         */
        @SerializedName("children")
        private List<ModelItem> children;
        private OperateStatus operateStatus = new OperateStatus();//用于保存已选评分信息

        public String getAncestors() {
            return ancestors;
        }

        public Integer getChildType() {
            return childType;
        }

        /**
         * Returns the stored list itself, so adding or removing nodes through it changes this
         * item's subtree.
         */
        public List<ModelItem> getChildren() {
            return children;
        }

        public Integer getCompanyId() {
            return companyId;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Integer getCreateUserId() {
            return createUserId;
        }

        public String getFullPath() {
            return fullPath;
        }

        public Integer getId() {
            return id;
        }

        public List<?> getItemAttachList() {
            return itemAttachList;
        }

        public Integer getModelId() {
            return modelId;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the held instance itself, so editing it updates this item's recorded selection
         * without calling the setter.
         */
        public OperateStatus getOperateStatus() {
            return operateStatus;
        }

        public Integer getProblemType() {
            return problemType;
        }

        public Double getScore() {
            return score;
        }

        public Double getScoreFail() {
            return scoreFail;
        }

        public Double getScoreImproper() {
            return scoreImproper;
        }

        public Double getScorePass() {
            return scorePass;
        }

        public Integer getSortValue() {
            return sortValue;
        }

        public Integer getType() {
            return type;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getUpdateUserId() {
            return updateUserId;
        }

        public void setAncestors(String ancestors) {
            this.ancestors = ancestors;
        }

        public void setChildType(Integer childType) {
            this.childType = childType;
        }

        public void setChildren(List<ModelItem> children) {
            this.children = children;
        }

        public void setCompanyId(Integer companyId) {
            this.companyId = companyId;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserId(Integer createUserId) {
            this.createUserId = createUserId;
        }

        public void setFullPath(String fullPath) {
            this.fullPath = fullPath;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setItemAttachList(List<?> itemAttachList) {
            this.itemAttachList = itemAttachList;
        }

        public void setModelId(Integer modelId) {
            this.modelId = modelId;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Replaces the whole selection record; passing null makes later getOperateStatus calls
         * return null.
         */
        public void setOperateStatus(OperateStatus operateStatus) {
            this.operateStatus = operateStatus;
        }

        public void setProblemType(Integer problemType) {
            this.problemType = problemType;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public void setScoreFail(Double scoreFail) {
            this.scoreFail = scoreFail;
        }

        public void setScoreImproper(Double scoreImproper) {
            this.scoreImproper = scoreImproper;
        }

        public void setScorePass(Double scorePass) {
            this.scorePass = scorePass;
        }

        public void setSortValue(Integer sortValue) {
            this.sortValue = sortValue;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdateUserId(Integer updateUserId) {
            this.updateUserId = updateUserId;
        }
    }

    /**
     * Selection record for one item. selectType is a String, so compare it to the constants below
     * with equals; a value read from elsewhere need not be the same String instance.
     */
    public static class OperateStatus implements Serializable {
        public static final String SELECT_TYPE_NO = "-1";//未选择
        public static final String SELECT_TYPE_UNQUALIFIED = "0";//未通过
        public static final String SELECT_TYPE_QUALIFIED = "1";//通过
        public static final String SELECT_TYPE_INAPPLICABLE = "2";//不适用

        private String selectType = SELECT_TYPE_NO;//类型（-1：未选择项；0：不通过项；1：通过项；2：不适用项
        /**
         * A Float, while the server scores on ModelItem are Doubles, so copying one in narrows it:
         * 2.5 stays exact, but 0.1 rounds to the nearest float.
         */
        private Float selectScore = 0f;//分数
        private String selectScoreDes = "";//（满分，不得分）
        private String remark = "";//备注
        /**
         * Starts empty rather than null, so callers can add to getAttaches directly. setAttaches
         * stores the caller's list object, not a copy.
         */
        private List<String> attaches = new ArrayList<>();//附件

        public List<String> getAttaches() {
            return attaches;
        }

        public String getRemark() {
            return remark;
        }

        public Float getSelectScore() {
            return selectScore;
        }

        public String getSelectScoreDes() {
            return selectScoreDes;
        }

        public String getSelectType() {
            return selectType;
        }

        public void setAttaches(List<String> attaches) {
            this.attaches = attaches;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSelectScore(Float selectScore) {
            this.selectScore = selectScore;
        }

        public void setSelectScoreDes(String selectScoreDes) {
            this.selectScoreDes = selectScoreDes;
        }

        public void setSelectType(String selectType) {
            this.selectType = selectType;
        }
    }
}
