/*
 * Wraps a response about evaluation models: a code and a message for status, and a data block with
 * a total count and a list of model entries. Each ContentBean describes one model with its id,
 * name, total score and item count held as strings, along with creation and update metadata, the
 * department ids and names it applies to, whether updating is permitted, and a selected flag. The
 * two department lists are separate fields, so nothing here keeps them the same length or in the
 * same order.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class EvaluationModelResult {

    /**
     * The status code is a String, so compare it with equals rather than ==.
     */
    private String code;
    /**
     * Stays null unless set, so callers of getData() must allow for null.
     */
    private DataBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        /**
         * A boxed Integer, so it reads null rather than 0 if never set. It is stored apart from
         * content, and nothing ties it to content.size().
         */
        private Integer totalElements;
        private List<ContentBean> content;

        public Integer getTotalElements() {
            return totalElements;
        }

        public void setTotalElements(Integer totalElements) {
            this.totalElements = totalElements;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {

            private String companyId;
            private String createBy;
            private String createTime;
            /**
             * Kept as a string, so counting with it needs parsing first, for example "12" parsed
             * to 12.
             */
            private String evaluationItemCount;
            private String evaluationModelId;
            private String modelName;
            /**
             * Also a string, so comparing scores needs parsing first: in string order "10" sorts
             * before "9".
             */
            private String totalScore;
            private String updateBy;
            /**
             * A boxed Boolean with three states: true, false, or null when absent. Unboxing null
             * into a boolean throws NullPointerException.
             */
            private Boolean updatePermitted;
            private String updateTime;
            private List<String> applyDeptIds;
            private List<String> applyDeptNames;
            /**
             * A primitive that defaults to false and is changed only through setSelected.
             */
            private boolean selected;

            public List<String> getApplyDeptIds() {
                return applyDeptIds;
            }

            public void setApplyDeptIds(List<String> applyDeptIds) {
                this.applyDeptIds = applyDeptIds;
            }

            public List<String> getApplyDeptNames() {
                return applyDeptNames;
            }

            public void setApplyDeptNames(List<String> applyDeptNames) {
                this.applyDeptNames = applyDeptNames;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public String getCreateBy() {
                return createBy;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getEvaluationItemCount() {
                return evaluationItemCount;
            }

            public void setEvaluationItemCount(String evaluationItemCount) {
                this.evaluationItemCount = evaluationItemCount;
            }

            public String getEvaluationModelId() {
                return evaluationModelId;
            }

            public void setEvaluationModelId(String evaluationModelId) {
                this.evaluationModelId = evaluationModelId;
            }

            public String getModelName() {
                return modelName;
            }

            public void setModelName(String modelName) {
                this.modelName = modelName;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(String totalScore) {
                this.totalScore = totalScore;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public Boolean getUpdatePermitted() {
                return updatePermitted;
            }

            public void setUpdatePermitted(Boolean updatePermitted) {
                this.updatePermitted = updatePermitted;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
