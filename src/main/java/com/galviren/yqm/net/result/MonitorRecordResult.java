/*
 * Answer of monitorRecord: a page of inspection records (content) with the total count. A record
 * (ContentBean) travels between screens (Serializable) with its people (rectify "1", review "2",
 * copy "3"), its kind (patrolType "0" problems, else scores; patrolMode "0" remote, else on site),
 * its dates and its rectification status.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

/**
 * Read-only view of one page of records: totalCount and content come straight from the answer, and
 * each ContentBean exposes its fields only through getters. Counts and scores arrive as strings,
 * so totalCount, score, modelTotalScore and problemCount must be parsed before any arithmetic. A
 * null content list or user list means the answer carried none.
 */
public class MonitorRecordResult {
    private String totalCount;
    private List<ContentBean> content;

    public String getTotalCount() {
        return totalCount;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * A record can be passed on by Java serialization only while every field type is serializable
     * too, UserBean included.
     */
    public static class ContentBean implements Serializable {
        private String monitorRecordId;
        private String patrolName;
        private String patrolType;
        private String patrolMode;
        /**
         * Together with modelTotalScore this gives a figure such as 85 of 100, and both must be
         * parsed from strings first.
         */
        private String score;
        private String modelTotalScore;
        private String problemCount;
        private String rectifyStatus;
        private String correctionDeadline;
        private String createTime;
        private String updateTime;
        /**
         * Every person of the record sits in this one list, told apart only by UserBean.type, so
         * finding one role means scanning the list.
         */
        private List<UserBean> monitorRecordUsers;

        public String getMonitorRecordId() {
            return monitorRecordId;
        }

        public String getPatrolName() {
            return patrolName;
        }

        public String getPatrolType() {
            return patrolType;
        }

        public String getPatrolMode() {
            return patrolMode;
        }

        public String getScore() {
            return score;
        }

        public String getModelTotalScore() {
            return modelTotalScore;
        }

        public String getProblemCount() {
            return problemCount;
        }

        public String getRectifyStatus() {
            return rectifyStatus;
        }

        public String getCorrectionDeadline() {
            return correctionDeadline;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public List<UserBean> getMonitorRecordUsers() {
            return monitorRecordUsers;
        }

        public static class UserBean implements Serializable {
            private String type;
            private String username;

            public String getType() {
                return type;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
