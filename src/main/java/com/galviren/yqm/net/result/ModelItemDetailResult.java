/*
 * Pairs one model header, ModelBean, with a list of EvaluationResult entries; both are getter and
 * setter holders with no logic. ModelBean keeps nearly every value as a String, including totals,
 * flags and timestamps, and leaves parsing to the code that reads it. No field has
 * @SerializedName, so a name-based mapper needs JSON keys that match the field names exactly.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class ModelItemDetailResult implements Serializable {

    /**
     * Null until it is set or filled in; nothing here creates a default header.
     */
    private ModelBean model;
    /**
     * Java serialization of this object succeeds only if the list and every EvaluationResult in it
     * are also serializable.
     */
    private List<EvaluationResult> itemList;

    public List<EvaluationResult> getItemList() {
        return itemList;
    }

    public ModelBean getModel() {
        return model;
    }

    public void setItemList(List<EvaluationResult> itemList) {
        this.itemList = itemList;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    /**
     * Header of one evaluation model. Every setter stores the value as given, with no validation
     * or trimming.
     */
    public static class ModelBean implements Serializable {

        private String companyId;
        private String updateBy;
        private String remark;
        /**
         * needFullSubmit, isDeleted, needEvidence and isDefaultModel are flags held as strings.
         * Callers compare the text themselves, and null means the value was never supplied.
         */
        private String needFullSubmit;
        /**
         * A string rather than a number, so any arithmetic on it needs an explicit parse, and
         * Double.parseDouble throws on null or non-numeric text.
         */
        private String totalScore;
        private String createTime;
        private String updateTime;
        private String isDeleted;
        /**
         * evaluateOptions and evaluateComment are each stored as one string; any structure inside
         * them is not decoded here.
         */
        private String evaluateOptions;
        private String evaluateComment;
        private String createBy;
        private String needEvidence;
        /**
         * The only field that is not a String. As a boxed Boolean it has three states, and
         * unboxing a null value in an if-test throws NullPointerException.
         */
        private Boolean updatePermitted;
        private String evaluationModelId;
        private String isDefaultModel;
        private String modelName;
        private String localAlbum;

        public String getCompanyId() {
            return companyId;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEvaluateComment() {
            return evaluateComment;
        }

        public String getEvaluateOptions() {
            return evaluateOptions;
        }

        public String getEvaluationModelId() {
            return evaluationModelId;
        }

        public String getIsDefaultModel() {
            return isDefaultModel;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public String getLocalAlbum() {
            return localAlbum;
        }

        public String getModelName() {
            return modelName;
        }

        public String getNeedEvidence() {
            return needEvidence;
        }

        public String getNeedFullSubmit() {
            return needFullSubmit;
        }

        public String getRemark() {
            return remark;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public Boolean getUpdatePermitted() {
            return updatePermitted;
        }

        public String getUpdateTime() {
            return updateTime;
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

        public void setEvaluateComment(String evaluateComment) {
            this.evaluateComment = evaluateComment;
        }

        public void setEvaluateOptions(String evaluateOptions) {
            this.evaluateOptions = evaluateOptions;
        }

        public void setEvaluationModelId(String evaluationModelId) {
            this.evaluationModelId = evaluationModelId;
        }

        public void setIsDefaultModel(String isDefaultModel) {
            this.isDefaultModel = isDefaultModel;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setLocalAlbum(String localAlbum) {
            this.localAlbum = localAlbum;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setNeedEvidence(String needEvidence) {
            this.needEvidence = needEvidence;
        }

        public void setNeedFullSubmit(String needFullSubmit) {
            this.needFullSubmit = needFullSubmit;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdatePermitted(Boolean updatePermitted) {
            this.updatePermitted = updatePermitted;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }


}
