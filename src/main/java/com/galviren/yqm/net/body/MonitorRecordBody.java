/*
 * Request body submitting patrol monitoring records for one store under a patrol task. The task,
 * plan and store fields identify the context, and testList carries one DataBean for each captured
 * picture or video. Each entry holds its url, the linked monitor id, the capture time and the list
 * of patrol item ids it applies to.
 */
package com.galviren.yqm.net.body;

import java.util.List;

public class MonitorRecordBody {
    private String patrolTaskId;
    private String planType;
    private String storeInfoId;
    private String storeName;
    /**
     * Null until setTestList is called; the class only has the implicit no-argument constructor,
     * so every field starts null.
     */
    private List<DataBean> testList;

    public String getPatrolTaskId() {
        return patrolTaskId;
    }

    public String getPlanType() {
        return planType;
    }

    public String getStoreInfoId() {
        return storeInfoId;
    }

    public String getStoreName() {
        return storeName;
    }

    public List<DataBean> getTestList() {
        return testList;
    }

    public void setPatrolTaskId(String patrolTaskId) {
        this.patrolTaskId = patrolTaskId;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setStoreInfoId(String storeInfoId) {
        this.storeInfoId = storeInfoId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTestList(List<DataBean> testList) {
        this.testList = testList;
    }

    public static class DataBean {
        /**
         * url : /user/abc.jpg /user/abc.mp4
         * monitorId : 和海康关联id
         * picTime : 拍照时间
         * item : ["巡查事项id","巡查事项id"]  多个加问号
         * editPicture : true  否是编辑过
         */

        private String editPicture;
        private String monitorId;
        /**
         * This is a primitive long, so an entry whose time is never set carries 0 rather than
         * null.
         */
        private long picTime;
        private String url;
        private List<String> item;

        /**
         * editPicture is a String rather than a boolean, so its value is passed and read as text.
         */
        public String getEditPicture() {
            return editPicture;
        }

        public List<String> getItem() {
            return item;
        }

        public String getMonitorId() {
            return monitorId;
        }

        public long getPicTime() {
            return picTime;
        }

        public String getUrl() {
            return url;
        }

        public void setEditPicture(String editPicture) {
            this.editPicture = editPicture;
        }

        public void setItem(List<String> item) {
            this.item = item;
        }

        public void setMonitorId(String monitorId) {
            this.monitorId = monitorId;
        }

        public void setPicTime(long picTime) {
            this.picTime = picTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
