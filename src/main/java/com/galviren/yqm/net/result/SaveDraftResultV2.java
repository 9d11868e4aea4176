/*
 * Answer type of ServiceApi: a page of the draft box (queryMonitorRecordDraft), newest first, with
 * the number of drafts in all. Each draft holds its store and the record body it was saved from.
 */
package com.galviren.yqm.net.result;

import com.galviren.yqm.net.body.SaveRecordBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaveDraftResultV2 {
    private List<DataBean> content = new ArrayList<>();
    private int totalElements;

    public List<DataBean> getContent() {
        return content == null ? new ArrayList<>() : content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String storeId;
        private String storeName;
        private String shopNumber;
        /** The address as the draft was saved with it (SaveDraft's storeInfoAddress). */
        private String storeInfoAddress;
        private String taskDetailId;
        private String updateTime;
        private SaveRecordBody contentData;

        public String getId() {
            return id;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getShopNumber() {
            return shopNumber;
        }

        public String getStoreAddress() {
            return storeInfoAddress;
        }

        public String getTaskDetailId() {
            return taskDetailId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public SaveRecordBody getContentData() {
            return contentData;
        }
    }
}
