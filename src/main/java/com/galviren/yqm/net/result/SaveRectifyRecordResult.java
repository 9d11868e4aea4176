/*
 * Holds the reply to saving a rectify record: a status and message string pair plus one DataBean
 * describing the saved record, whose rectifyPictures list carries one RectifyPicturesBean per
 * attached picture. Every type here is a plain mutable holder with no logic, so nothing is checked
 * or defaulted, and each reference field stays null until its setter runs. A picture points back
 * to its record through its own rectifyRecordId, which is never compared against the enclosing
 * DataBean's rectifyRecordId.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class SaveRectifyRecordResult {

    /**
     * A single object rather than a list, so the saved record is read through getData(), which
     * must be null-checked because nothing sets a default.
     */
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

        private String comment;
        /**
         * The ids here are boxed Integer, not int, so an unset id stays null rather than 0, and
         * auto-unboxing it into an int throws NullPointerException.
         */
        private Integer createBy;
        private Integer monitorRecordId;
        private String operateTime;
        private String operator;
        private String recordStatus;
        /**
         * getRectifyPictures returns this stored reference itself, so edits made through the
         * returned list show up in this object, and an unset list comes back as null rather than
         * empty.
         */
        private List<RectifyPicturesBean> rectifyPictures;
        private Integer rectifyRecordId;

        public String getComment() {
            return comment;
        }

        public Integer getCreateBy() {
            return createBy;
        }

        public Integer getMonitorRecordId() {
            return monitorRecordId;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public String getOperator() {
            return operator;
        }

        public String getRecordStatus() {
            return recordStatus;
        }

        public List<RectifyPicturesBean> getRectifyPictures() {
            return rectifyPictures;
        }

        public Integer getRectifyRecordId() {
            return rectifyRecordId;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCreateBy(Integer createBy) {
            this.createBy = createBy;
        }

        public void setMonitorRecordId(Integer monitorRecordId) {
            this.monitorRecordId = monitorRecordId;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus;
        }

        public void setRectifyPictures(List<RectifyPicturesBean> rectifyPictures) {
            this.rectifyPictures = rectifyPictures;
        }

        public void setRectifyRecordId(Integer rectifyRecordId) {
            this.rectifyRecordId = rectifyRecordId;
        }

        /**
         * One picture entry: a path string plus two Integer ids that, like the parent's, are null
         * when unset.
         */
        public static class RectifyPicturesBean {

            private String path;
            private Integer rectifyPictureId;
            private Integer rectifyRecordId;

            public String getPath() {
                return path;
            }

            public Integer getRectifyPictureId() {
                return rectifyPictureId;
            }

            public Integer getRectifyRecordId() {
                return rectifyRecordId;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setRectifyPictureId(Integer rectifyPictureId) {
                this.rectifyPictureId = rectifyPictureId;
            }

            public void setRectifyRecordId(Integer rectifyRecordId) {
                this.rectifyRecordId = rectifyRecordId;
            }
        }
    }
}
