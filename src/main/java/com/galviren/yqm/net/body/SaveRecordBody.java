/*
 * Describes a saved record for a store as a nested, Java-serializable tree. The outer body carries
 * store, score, type, timing, task and recipient fields plus two lists of DataBean. Each DataBean
 * carries its own scores, an itemIdList of EvaluationBean and an attachList of AttachBean. Every
 * class in the tree implements Serializable and has a no-argument constructor, so a record can be
 * built empty and filled through setters. DataBean and AttachBean also keep an isUploaded flag
 * that stays false until setUploaded is called.
 */
package com.galviren.yqm.net.body;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存记录
 *
 */
public class SaveRecordBody implements Serializable {


    /**
     * storeInfoId : fsdfasdaf
     * storeName : 深圳市xxxk店
     * score : 80
     * type : 0
     * unqualifiedList : []
     * recordList : [{"modelId":"","remark":"","channelNo":1,"pictureUrl":"/storage/emulated/0/cctv/test_files/test.jpg","monitorDeviceId":"dsfsdfhkljdsklf","score":"90","isQualified":0,"itemIdList":[{"comment":"父项打分测试","firstItem":"第一大项","secondItem":"第二项目","thirdItem":"","itemId":"3fhkj123hk231h2","score":"60","scoreType":"","problemType":"","isQualified":"0"},{"comment":"父项打分测试","firstItem":"第二大项","secondItem":"第二项目","thirdItem":"","itemId":"3fhkj123hk231h2","score":"60","scoreType":"","problemType":"","isQualified":"0"}]},{"modelId":"","remark":"","channelNo":2,"pictureUrl":"/storage/emulated/0/cctv/test_files/test.jpg","monitorDeviceId":"dsfsdfhkljdsklf","score":"90","isQualified":1,"itemIdList":[{"comment":"子项打分测试1","firstItem":"第一大项","secondItem":"第二项目","thirdItem":"1群排","itemId":"3fhkj123hk231h2","score":"20","scoreType":"","problemType":"","isQualified":"0"},{"comment":"子项打分测试2","firstItem":"卫生","secondItem":"第一大项","thirdItem":"1群排卫生","itemId":"3fhkj123hk231h2","score":"18","scoreType":"x","problemType":"1","isQualified":"0"},{"comment":"子项目打分测式3","firstItem":"大项1","secondItem":"第二大项","thirdItem":"1群排","itemId":"3fhkj123hk231h2","score":"-32","scoreType":"-","problemType":"1","isQualified":"0"}]}]
     */

    private String storeInfoId;
    /**
     * This top-level modelId is separate from the modelId on each DataBean; setting one never
     * changes the other.
     */
    private String modelId;
    private String storeName;
    /**
     * Score is held as text at both levels, as in the sample "80"; nothing here parses the
     * DataBean scores or totals them into this one.
     */
    private String score;
    private String type;
    /**
     * summary, durationBegin, durationEnd, draftId, monitorRecordId and taskDetailId have no
     * constructor parameter and are filled only through their setters.
     */
    private String summary;
    private String durationBegin;
    private String durationEnd;
    private String draftId;
    private String monitorRecordId;
    private String taskDetailId;
    /**
     * Primitive, so it defaults to false and can never be null, unlike every other field here.
     */
    private boolean noProblems;

    /**
     * The three user lists are declared as ArrayList rather than List, so their setters accept
     * only ArrayList instances, and the getters return the stored list itself.
     */
    private ArrayList<String> rectifyUsers;
    private ArrayList<String> checkUsers;
    private ArrayList<String> copyUsers;
    /**
     * Uses the same DataBean element type as recordList; the sample shows it empty while
     * recordList holds the entries.
     */
    private List<SaveRecordBody.DataBean> unqualifiedList;
    /**
     * Free text; no date format is parsed or checked here.
     */
    private String correctionDeadline;

    /**
     * Declared as the List interface, so Java serialization of this body succeeds only if the list
     * object actually assigned is itself serializable, as ArrayList is.
     */
    private List<SaveRecordBody.DataBean> recordList;

    /**
     * Leaves every field null and noProblems false, for building the body step by step through
     * setters.
     */
    public SaveRecordBody(){}

    /**
     * Fills only store id, name, score, type and recordList; timing, users, ids and
     * unqualifiedList stay null and must be set separately when needed.
     */
    public SaveRecordBody(String storeInfoId, String storeName, String score, String type, List<DataBean> recordList) {
        this.storeInfoId = storeInfoId;
        this.storeName = storeName;
        this.score = score;
        this.type = type;
        this.recordList = recordList;
    }

    public ArrayList<String> getCheckUsers() {
        return checkUsers;
    }

    public ArrayList<String> getCopyUsers() {
        return copyUsers;
    }

    public String getCorrectionDeadline() {
        return correctionDeadline;
    }

    public String getDraftId() {
        return draftId;
    }

    public String getDurationBegin() {
        return durationBegin;
    }

    public String getDurationEnd() {
        return durationEnd;
    }

    public String getModelId() {
        return modelId;
    }

    public String getMonitorRecordId() {
        return monitorRecordId;
    }

    /**
     * Returns the stored list, not a copy, so adding to it changes this body.
     */
    public List<DataBean> getRecordList() {
        return recordList;
    }

    public ArrayList<String> getRectifyUsers() {
        return rectifyUsers;
    }

    public String getScore() {
        return score;
    }

    public String getStoreInfoId() {
        return storeInfoId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSummary() {
        return summary;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public String getType() {
        return type;
    }

    public List<DataBean> getUnqualifiedList() {
        return unqualifiedList;
    }

    public boolean isNoProblems() {
        return noProblems;
    }

    public void setCheckUsers(ArrayList<String> checkUsers) {
        this.checkUsers = checkUsers;
    }

    public void setCopyUsers(ArrayList<String> copyUsers) {
        this.copyUsers = copyUsers;
    }

    public void setCorrectionDeadline(String correctionDeadline) {
        this.correctionDeadline = correctionDeadline;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setDurationBegin(String durationBegin) {
        this.durationBegin = durationBegin;
    }

    public void setDurationEnd(String durationEnd) {
        this.durationEnd = durationEnd;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setMonitorRecordId(String monitorRecordId) {
        this.monitorRecordId = monitorRecordId;
    }

    public void setNoProblems(boolean noProblems) {
        this.noProblems = noProblems;
    }

    public void setRecordList(List<DataBean> recordList) {
        this.recordList = recordList;
    }

    public void setRectifyUsers(ArrayList<String> rectifyUsers) {
        this.rectifyUsers = rectifyUsers;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStoreInfoId(String storeInfoId) {
        this.storeInfoId = storeInfoId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnqualifiedList(List<DataBean> unqualifiedList) {
        this.unqualifiedList = unqualifiedList;
    }

    /**
     * One entry of recordList or unqualifiedList: a picture with its device, channel, score and
     * qualification, the itemIdList of evaluated items, any attachments, and a uuid and upload
     * flag.
     */
    public static class DataBean implements Serializable {
        /**
         * modelId :
         * remark :
         * channelNo : 1
         * pictureUrl : /storage/emulated/0/cctv/test_files/test.jpg
         * monitorDeviceId : dsfsdfhkljdsklf
         * score : 90
         * isQualified : 0
         * itemIdList : [{"comment":"父项打分测试","firstItem":"第一大项","secondItem":"第二项目","thirdItem":"","itemId":"3fhkj123hk231h2","score":"60","scoreType":"","problemType":"","isQualified":"0"},{"comment":"父项打分测试","firstItem":"第二大项","secondItem":"第二项目","thirdItem":"","itemId":"3fhkj123hk231h2","score":"60","scoreType":"","problemType":"","isQualified":"0"}]
         */

        private String modelId;
        private String remark;
        private String channelNo;
        private String pictureUrl;
        private String monitorDeviceId;
        private String score;
        /**
         * Kept as a string at this level and in EvaluationBean; no boolean conversion happens
         * here.
         */
        private String isQualified;
        private String type;
        private String uuid;
        private List<SaveRecordBody.EvaluationBean> itemIdList;
        /**
         * Each AttachBean repeats its own picture, device, store and channel values instead of
         * taking them from this entry.
         */
        private List<AttachBean> attachList;

        /**
         * False after either constructor until setUploaded(true) is called; it is not transient,
         * so Java serialization writes it along with the data.
         */
        private boolean isUploaded;

        /**
         * Empty form for step-by-step filling; all strings and lists stay null.
         */
        public DataBean(){}

        /**
         * Sets only picture, device, score and itemIdList; modelId, remark, channelNo,
         * isQualified, type, uuid and attachList stay null.
         */
        public DataBean(String pictureUrl, String monitorDeviceId, String score, List<EvaluationBean> itemIdList) {
            this.pictureUrl = pictureUrl;
            this.monitorDeviceId = monitorDeviceId;
            this.score = score;
            this.itemIdList = itemIdList;
        }

        public List<AttachBean> getAttachList() {
            return attachList;
        }

        public String getChannelNo() {
            return channelNo;
        }

        public String getIsQualified() {
            return isQualified;
        }

        public List<EvaluationBean> getItemIdList() {
            return itemIdList;
        }

        public String getModelId() {
            return modelId;
        }

        public String getMonitorDeviceId() {
            return monitorDeviceId;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getRemark() {
            return remark;
        }

        public String getScore() {
            return score;
        }

        public String getType() {
            return type;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * The accessor names follow a bean property called uploaded while the field is isUploaded,
         * so a field-based mapper and an accessor-based mapper see different names.
         */
        public boolean isUploaded() {
            return isUploaded;
        }

        public void setAttachList(List<AttachBean> attachList) {
            this.attachList = attachList;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public void setIsQualified(String isQualified) {
            this.isQualified = isQualified;
        }

        public void setItemIdList(List<EvaluationBean> itemIdList) {
            this.itemIdList = itemIdList;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public void setMonitorDeviceId(String monitorDeviceId) {
            this.monitorDeviceId = monitorDeviceId;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUploaded(boolean uploaded) {
            isUploaded = uploaded;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * One evaluated item under a DataBean, placed by up to three item levels with its own score,
     * comment and qualification; the sample leaves thirdItem empty in some entries and uses
     * negative scores such as "-10", which the String type carries as text.
     */
    public static class EvaluationBean implements Serializable {
        /**
         * comment :
         * firstItem : 布局
         * secondItem : 吧台
         * thirdItem :
         * itemId : kj1h23k123kh123123
         * score : -10
         * scoreType : x
         * problemType : 1
         * isQualified : 0
         */

        private String problemType;
        /**
         * scoreType and problemType are not in the constructor; they stay null unless their
         * setters are called.
         */
        private String scoreType;

        private String firstItem;
        private String secondItem;
        private String thirdItem;
        private String score;
        private String comment;
        private String isQualified;
        private String itemId;

        /**
         * Empty form for filling through setters.
         */
        public EvaluationBean(){}

        /**
         * Argument order is firstItem, secondItem, thirdItem, score, comment, isQualified, itemId;
         * all are strings, so swapped arguments still compile without complaint.
         */
        public EvaluationBean(String firstItem, String secondItem, String thirdItem,
                              String score, String comment, String isQualified,
                              String itemId) {
            this.firstItem = firstItem;
            this.secondItem = secondItem;
            this.thirdItem = thirdItem;
            this.score = score;
            this.comment = comment;
            this.isQualified = isQualified;
            this.itemId = itemId;
        }

        public String getComment() {
            return comment;
        }

        public String getFirstItem() {
            return firstItem;
        }

        public String getIsQualified() {
            return isQualified;
        }

        public String getItemId() {
            return itemId;
        }

        public String getProblemType() {
            return problemType;
        }

        public String getScore() {
            return score;
        }

        public String getScoreType() {
            return scoreType;
        }

        public String getSecondItem() {
            return secondItem;
        }

        public String getThirdItem() {
            return thirdItem;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setFirstItem(String firstItem) {
            this.firstItem = firstItem;
        }

        public void setIsQualified(String isQualified) {
            this.isQualified = isQualified;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setProblemType(String problemType) {
            this.problemType = problemType;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setScoreType(String scoreType) {
            this.scoreType = scoreType;
        }

        public void setSecondItem(String secondItem) {
            this.secondItem = secondItem;
        }

        public void setThirdItem(String thirdItem) {
            this.thirdItem = thirdItem;
        }
    }

    /**
     * One attachment of a DataBean, with its own picture path, device, store, channel and type.
     */
    public static class AttachBean implements Serializable{
        /**
         * Sets all five strings; isUploaded starts false.
         */
        public AttachBean(String pictureUrl, String monitorDeviceId, String storeInfoId, String channelNo, String type) {
            this.pictureUrl = pictureUrl;
            this.monitorDeviceId = monitorDeviceId;
            this.storeInfoId = storeInfoId;
            this.channelNo = channelNo;
            this.type = type;
        }

        public AttachBean(){}

        private String pictureUrl;
        private String monitorDeviceId;
        private String storeInfoId;
        private String channelNo;
        private String type;

        /**
         * Same pattern as the DataBean flag: false by default, changed only through setUploaded,
         * with accessors named for a property called uploaded.
         */
        private boolean isUploaded;

        public String getChannelNo() {
            return channelNo;
        }

        public String getMonitorDeviceId() {
            return monitorDeviceId;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getStoreInfoId() {
            return storeInfoId;
        }

        public String getType() {
            return type;
        }

        public boolean isUploaded() {
            return isUploaded;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public void setMonitorDeviceId(String monitorDeviceId) {
            this.monitorDeviceId = monitorDeviceId;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setStoreInfoId(String storeInfoId) {
            this.storeInfoId = storeInfoId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUploaded(boolean uploaded) {
            isUploaded = uploaded;
        }
    }


}
