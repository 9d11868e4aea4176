/*
 * Wraps a list of labels with a status and message, where each label DataBean extends
 * BaseFilterBean and answers its filter methods from its own fields. getFilterId and
 * getFilterItemName return the label id and name, so a label built with the two-argument
 * constructor already answers both.
 */
package com.galviren.yqm.net.result;

import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.List;

public class LabelResult {

    private List<DataBean> data;
    private String message;
    private String status;

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean extends BaseFilterBean {
        private String labelId;
        private String labelName;
        private String operateTime;
        /**
         * Boxed Integer that stays null unless set, so unboxing it unchecked throws
         * NullPointerException.
         */
        private Integer storesApplied;
        private String type;

        /**
         * A local selection flag, false on every new instance, separate from the label data.
         */
        private boolean select;

        public DataBean() {
        }

        /**
         * Sets only the id and name; operateTime, storesApplied and type stay null.
         */
        public DataBean(String labelId, String labelName) {
            this.labelId = labelId;
            this.labelName = labelName;
        }

        @Override
        public String getFilterId() {
            // Null when the no-argument constructor was used and setLabelId never ran.
            return this.labelId;
        }

        @Override
        public String getFilterItemName() {
            return this.labelName;
        }

        @Override
        public String getFilterSortKey() {
            // Returns the same constant for every label, so all labels share one key.
            return "filter_label";
        }

        public String getLabelId() {
            return labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public Integer getStoresApplied() {
            return storesApplied;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns true for every label regardless of its fields.
         */
        @Override
        public boolean isFilterCanSelectMulResult() {
            return true;
        }

        public boolean isSelect() {
            return select;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setStoresApplied(Integer storesApplied) {
            this.storesApplied = storesApplied;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
