/*
 * Holds a nested feedback payload. One object carries a store id, a record id and a list of item
 * records, and each item record carries its own list of picture entries with a url and a type.
 * Nothing is computed or checked, and every setter stores the reference it is given, so a list
 * changed after it is set changes in this object too.
 */
package com.galviren.yqm.net.body;

import java.util.List;

public class StoreFeedbackBody {
    /**
     * Null until set; an empty list and null are distinct values here.
     */
    private List<MissionItemRecord> missionItemRecordDtos;
    private String missionRecordId;
    private String storeId;

    public List<MissionItemRecord> getMissionItemRecordDtos() {
        return missionItemRecordDtos;
    }

    public String getMissionRecordId() {
        return missionRecordId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setMissionItemRecordDtos(List<MissionItemRecord> missionItemRecordDtos) {
        this.missionItemRecordDtos = missionItemRecordDtos;
    }

    public void setMissionRecordId(String missionRecordId) {
        this.missionRecordId = missionRecordId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public static class MissionItemRecord {
        private String missionItemId;
        private String missionItemName;
        /**
         * Despite the name, each element is a PictureBody object that holds both a url and a type,
         * not a bare url string.
         */
        private List<PictureBody> pictureUrls;
        private String remark;

        public String getMissionItemId() {
            return missionItemId;
        }

        public String getMissionItemName() {
            return missionItemName;
        }

        public List<PictureBody> getPictureUrls() {
            return pictureUrls;
        }

        public String getRemark() {
            return remark;
        }

        public void setMissionItemId(String missionItemId) {
            this.missionItemId = missionItemId;
        }

        public void setMissionItemName(String missionItemName) {
            this.missionItemName = missionItemName;
        }

        public void setPictureUrls(List<PictureBody> pictureUrls) {
            this.pictureUrls = pictureUrls;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Nested two levels deep, so code outside refers to it as
         * StoreFeedbackBody.MissionItemRecord.PictureBody.
         */
        public static class PictureBody {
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
    }
}
