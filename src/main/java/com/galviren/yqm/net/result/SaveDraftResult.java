/*
 * A saved evaluation draft: its id, its store, its type, and its content (the SaveDraft the
 * evaluation was saved as).
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;

public class SaveDraftResult {
    public static class DataBean implements Serializable {
        private String id;
        private String storeId;
        private String storeName;
        private SaveDraft contentData;
        private String type;

        public String getId() {
            return id;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public SaveDraft getContentData() {
            return contentData;
        }

        public String getType() {
            return type;
        }
    }
}
