/*
 * Answer of constructionStore/pageQuery: a store's construction records, each with its planned
 * period, the step reached and its progress in percent, the foreman and the supervisor (id, name,
 * account), whether it keeps to plan (processEstimation "0" not started, "1" on schedule, else
 * behind) and the remark.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

/**
 * One page of construction records: content holds this page's entries and totalElements the count
 * over all pages. totalElements is a boxed Integer, so it is null when the answer omits it and
 * unboxing it then throws. Each ContentDTO is read-only after parsing and Serializable, so a whole
 * record can be handed on by Java serialization.
 */
public class PageQueryResult {
    private List<ContentDTO> content;
    private Integer totalElements;

    public List<ContentDTO> getContent() {
        return content;
    }

    public Integer getTotalElements() {
        return totalElements;
    }

    public static class ContentDTO implements Serializable {
        private String id;
        private String storeId;
        private String constructionProgressId;
        private String constructionProgressName;
        /**
         * A primitive int percentage, so a missing value reads as 0. ParamResult's progress, by
         * contrast, is a string.
         */
        private int constructionProgress;
        private String foremanUserId;
        private String foremanUserName;
        private String foremanUserAccountName;
        private String supervisionUserId;
        private String supervisionUserName;
        private String supervisionUserAccountName;
        /**
         * Plan dates stay as the strings the answer gave; nothing here parses them.
         */
        private String planStartTime;
        private String planEndTime;
        /**
         * Compared as text, so null or any unexpected value falls into the last case, and a
         * missing field shows as behind.
         */
        private String processEstimation;
        private String remark;

        /**
         * Leaves every field null or zero until parsing fills it.
         */
        public ContentDTO() {
        }

        public String getId() {
            return id;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getConstructionProgressId() {
            return constructionProgressId;
        }

        public String getConstructionProgressName() {
            return constructionProgressName;
        }

        public int getConstructionProgress() {
            return constructionProgress;
        }

        public String getForemanUserId() {
            return foremanUserId;
        }

        public String getForemanUserName() {
            return foremanUserName;
        }

        public String getForemanUserAccountName() {
            return foremanUserAccountName;
        }

        public String getSupervisionUserId() {
            return supervisionUserId;
        }

        public String getSupervisionUserName() {
            return supervisionUserName;
        }

        public String getSupervisionUserAccountName() {
            return supervisionUserAccountName;
        }

        public String getPlanStartTime() {
            return planStartTime;
        }

        public String getPlanEndTime() {
            return planEndTime;
        }

        public String getProcessEstimation() {
            return processEstimation;
        }

        public String getRemark() {
            return remark;
        }
    }
}
