/*
 * Holds a paged list response of picture records: an envelope with page status, status, message
 * and a total element count, plus a list of flat DataBean rows. Getters and setters only read and
 * write the fields, with no checks or copies, and unset String and List fields are null.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class PictureRecordResult {

    private String pageStatus;
    private String message;
    private String status;
    /**
     * Starts at 0 rather than null because it is a primitive long, so an instance that was never
     * filled reports zero total elements; it is held separately from data, and nothing here ties
     * it to data.size().
     */
    private long totalElement = 0;
    /**
     * Both accessors return and store the same list reference, so edits made through either one
     * are shared.
     */
    private List<DataBean> data;

    public String getPageStatus() {
        return pageStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public long getTotalElement() {
        return totalElement;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setPageStatus(String pageStatus) {
        this.pageStatus = pageStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalElement(long totalElement) {
        this.totalElement = totalElement;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Implements Serializable so a row can be written through Java object serialization; every
     * field is a String, which is itself serializable, while the outer result class does not
     * implement the interface.
     */
    public static class DataBean implements Serializable{

        private String addr;
        private String patrolMode;
        private String inspectorName;
        private String pictureRecordId;
        private String problem;
        /**
         * The score is text here, unlike the Integer score in PictureRecordDetail entries, so
         * numeric use needs parsing, which throws NumberFormatException on null or non-numeric
         * text.
         */
        private String score;
        private String time;
        private String pictureUrl;
        private String storeNO;

        public String getAddr() {
            return addr;
        }

        public String getPatrolMode() {
            return patrolMode;
        }

        public String getInspectorName() {
            return inspectorName;
        }

        public String getPictureRecordId() {
            return pictureRecordId;
        }

        public String getProblem() {
            return problem;
        }

        public String getScore() {
            return score;
        }

        public String getTime() {
            return time;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getStoreNO() {
            return storeNO;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setPatrolMode(String patrolMode) {
            this.patrolMode = patrolMode;
        }

        public void setInspectorName(String inspectorName) {
            this.inspectorName = inspectorName;
        }

        public void setPictureRecordId(String pictureRecordId) {
            this.pictureRecordId = pictureRecordId;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setStoreNO(String storeNO) {
            this.storeNO = storeNO;
        }
    }
}
