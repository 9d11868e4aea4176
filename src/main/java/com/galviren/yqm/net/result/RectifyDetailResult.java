/*
 * Holds one rectify record: status, ids, operator details, reason and comment strings, plus a list
 * of RectifyPicturesBean entries for its pictures. Each accessor simply reads or writes its field,
 * so unset values are null and the picture list is shared by reference.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class RectifyDetailResult {

    /**
     * recordStatus and showHistory are Strings, so any branching on them compares text values
     * rather than booleans or numbers, and an equals call made on a null value throws.
     */
    private String recordStatus;
    private String monitorRecordId;
    private String showHistory;
    private String createBy;
    private String unPassReason;
    private String operator;
    private String operateTime;
    /**
     * Each picture entry also has its own rectifyRecordId; nothing here requires it to equal this
     * field, so code that matches pictures to records must compare the two itself.
     */
    private String rectifyRecordId;
    private String comment;
    private List<RectifyPicturesBean> rectifyPictures;

    public String getRecordStatus() {
        return recordStatus;
    }

    public String getMonitorRecordId() {
        return monitorRecordId;
    }

    public String getShowHistory() {
        return showHistory;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getUnPassReason() {
        return unPassReason;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getRectifyRecordId() {
        return rectifyRecordId;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Returns the stored list itself, which is null if never set, so iterate only after a null
     * check.
     */
    public List<RectifyPicturesBean> getRectifyPictures() {
        return rectifyPictures;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setMonitorRecordId(String monitorRecordId) {
        this.monitorRecordId = monitorRecordId;
    }

    public void setShowHistory(String showHistory) {
        this.showHistory = showHistory;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setUnPassReason(String unPassReason) {
        this.unPassReason = unPassReason;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setRectifyRecordId(String rectifyRecordId) {
        this.rectifyRecordId = rectifyRecordId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRectifyPictures(List<RectifyPicturesBean> rectifyPictures) {
        this.rectifyPictures = rectifyPictures;
    }

    public static class RectifyPicturesBean {

        private String rectifyRecordId;
        /**
         * The path is kept exactly as given, with no URL building or checks, and callers resolve
         * it however they need.
         */
        private String path;
        private String rectifyPictureId;

        public String getRectifyRecordId() {
            return rectifyRecordId;
        }

        public String getPath() {
            return path;
        }

        public String getRectifyPictureId() {
            return rectifyPictureId;
        }

        public void setRectifyRecordId(String rectifyRecordId) {
            this.rectifyRecordId = rectifyRecordId;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setRectifyPictureId(String rectifyPictureId) {
            this.rectifyPictureId = rectifyPictureId;
        }
    }
}
