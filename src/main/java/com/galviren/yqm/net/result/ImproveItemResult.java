/*
 * Holds one improvement item with its creation and feedback data, a list of PictureUrlsBean
 * picture entries and a history list. Each HistoryListBean carries a list of HistoryItemListBean
 * entries, and each of those a list of HistoryPicListBean pictures, giving a three-level tree read
 * from getHistoryList downward. The history types implement Serializable while the outer class and
 * PictureUrlsBean do not, so only history entries can travel through Serializable-based paths.
 * Besides the data fields, the history types carry boolean open and upload flags that start at
 * fixed defaults.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class ImproveItemResult {

    private String createBy;
    /**
     * createTime and feedbackTime are plain strings; no format or ordering between them is
     * enforced here.
     */
    private String createTime;
    /**
     * feedbackBy and feedbackTime stay null until their setters run, so an item never given
     * feedback reads back null for both.
     */
    private String feedbackBy;
    private String feedbackTime;
    private String id;
    /**
     * Boxed Integer, so it is null until set, and unboxing it to int while null throws
     * NullPointerException.
     */
    private Integer missionItemId;
    private String missionRecordId;
    private String remark;
    /**
     * Status is an Integer here but a String on HistoryListBean, so comparing the two needs a
     * conversion.
     */
    private Integer status;
    private List<HistoryListBean> historyList;
    /**
     * Separate from the pictures inside the history tree; each list is set and read on its own.
     */
    private List<PictureUrlsBean> pictureUrls;
    /**
     * Also present on each HistoryListBean; the two are set separately and nothing keeps them in
     * step.
     */
    private String missionItemName;

    public String getMissionItemName() {
        return missionItemName;
    }

    public void setMissionItemName(String missionItemName) {
        this.missionItemName = missionItemName;
    }

    /**
     * A picture entry attached directly to the item, holding only a URL and a type string; unlike
     * the history pictures it does not implement Serializable.
     */
    public static class PictureUrlsBean {

        private String pictureUrl;
        private String type;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getType() {
            return type;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFeedbackBy() {
        return feedbackBy;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public List<HistoryListBean> getHistoryList() {
        return historyList;
    }

    public String getId() {
        return id;
    }

    public Integer getMissionItemId() {
        return missionItemId;
    }

    public String getMissionRecordId() {
        return missionRecordId;
    }

    public List<PictureUrlsBean> getPictureUrls() {
        return pictureUrls;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Setters store values as given, without checks, so passing null clears a field.
     */
    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFeedbackBy(String feedbackBy) {
        this.feedbackBy = feedbackBy;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setHistoryList(List<HistoryListBean> historyList) {
        this.historyList = historyList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMissionItemId(Integer missionItemId) {
        this.missionItemId = missionItemId;
    }

    public void setMissionRecordId(String missionRecordId) {
        this.missionRecordId = missionRecordId;
    }

    public void setPictureUrls(List<PictureUrlsBean> pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * One history round; it is Serializable, and Java serialization of it also needs every nested
     * element, HistoryItemListBean included, to be Serializable.
     */
    public static class HistoryListBean implements Serializable{

        private String companyId;
        private String createBy;
        private String createTime;
        private String id;
        private String missionItemRecordId;
        /**
         * missionItemRecordPicId is also on HistoryItemListBean; each level keeps its own copy,
         * set independently.
         */
        private String missionItemRecordPicId;
        private String missionRecordId;
        private String status;
        private String missionItemName ;
        /**
         * May be null when never set, so code walking the tree must check each level's list before
         * iterating.
         */
        private List<HistoryItemListBean> historyItemList;
        /**
         * Starts false for each new HistoryListBean, while HistoryItemListBean's open starts true,
         * so the two levels begin in opposite states until setOpen runs.
         */
        private boolean open = false;

        public String getMissionItemName() {
            return missionItemName;
        }

        public void setMissionItemName(String missionItemName) {
            this.missionItemName = missionItemName;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getMissionItemRecordId() {
            return missionItemRecordId;
        }

        public String getMissionItemRecordPicId() {
            return missionItemRecordPicId;
        }

        public String getMissionRecordId() {
            return missionRecordId;
        }

        public String getStatus() {
            return status;
        }

        public List<HistoryItemListBean> getHistoryItemList() {
            return historyItemList;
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

        public void setId(String id) {
            this.id = id;
        }

        public void setMissionItemRecordId(String missionItemRecordId) {
            this.missionItemRecordId = missionItemRecordId;
        }

        public void setMissionItemRecordPicId(String missionItemRecordPicId) {
            this.missionItemRecordPicId = missionItemRecordPicId;
        }

        public void setMissionRecordId(String missionRecordId) {
            this.missionRecordId = missionRecordId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setHistoryItemList(List<HistoryItemListBean> historyItemList) {
            this.historyItemList = historyItemList;
        }

        /**
         * One entry within a history round, holding examineType, type, remark, several id strings
         * and its own list of HistoryPicListBean pictures.
         */
        public static class HistoryItemListBean implements Serializable {
            private String companyId;
            private String createBy;
            private String createTime;
            private String examineType;
            /**
             * historyId is a string set on its own; nothing here checks it against the id of the
             * enclosing HistoryListBean.
             */
            private String historyId;
            private String id;
            private String missionItemRecordId;
            private String missionItemRecordPicId;
            private String missionRecordId;
            private String type;
            private String remark;
            /**
             * Elements must be HistoryPicListBean, which is Serializable, so serializing this
             * entry does not fail on its pictures for want of that interface.
             */
            private List<HistoryPicListBean> pictureList;
            /**
             * Defaults to true and keeps that value until setOpen changes it.
             */
            private boolean open = true;

            public String getCompanyId() {
                return companyId;
            }

            public String getCreateBy() {
                return createBy;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getExamineType() {
                return examineType;
            }

            public String getHistoryId() {
                return historyId;
            }

            public String getId() {
                return id;
            }

            public String getMissionItemRecordId() {
                return missionItemRecordId;
            }

            public String getMissionItemRecordPicId() {
                return missionItemRecordPicId;
            }

            public String getMissionRecordId() {
                return missionRecordId;
            }

            public List<HistoryPicListBean> getPictureList() {
                return pictureList;
            }

            public String getRemark() {
                return remark;
            }

            public String getType() {
                return type;
            }

            public boolean isOpen() {
                return open;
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

            public void setExamineType(String examineType) {
                this.examineType = examineType;
            }

            public void setHistoryId(String historyId) {
                this.historyId = historyId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMissionItemRecordId(String missionItemRecordId) {
                this.missionItemRecordId = missionItemRecordId;
            }

            public void setMissionItemRecordPicId(String missionItemRecordPicId) {
                this.missionItemRecordPicId = missionItemRecordPicId;
            }

            public void setMissionRecordId(String missionRecordId) {
                this.missionRecordId = missionRecordId;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }

            public void setPictureList(List<HistoryPicListBean> pictureList) {
                this.pictureList = pictureList;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(String type) {
                this.type = type;
            }


            /**
             * One picture of a history entry, holding ids, a type, a URL and an upload flag.
             */
            public static class HistoryPicListBean implements Serializable {
                private String historyItemId;
                private String id;
                private String type;
                /**
                 * Stored as given; a null URL is not rejected.
                 */
                private String url;
                /**
                 * The field name starts with is, so its accessors are isUploaded and setUploaded,
                 * and the setter assigns it without this because the parameter is named uploaded.
                 */
                private boolean isUploaded;

                public String getHistoryItemId() {
                    return historyItemId;
                }

                public String getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }

                /**
                 * Reads false for every new instance until setUploaded(true) is called.
                 */
                public boolean isUploaded() {
                    return isUploaded;
                }

                public void setHistoryItemId(String historyItemId) {
                    this.historyItemId = historyItemId;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setUploaded(boolean uploaded) {
                    isUploaded = uploaded;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
