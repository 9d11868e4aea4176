/*
 * Carries one construction progress record for a store: the progress value with its id and name,
 * creator details, a remark and a list of pictures. The progress getter never returns null. The
 * nested PicListResult type is also used by UpdateConstructionBody, so its fields serve both for
 * reading pictures and for sending them.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class ConstructionStoreDetailResult {
    /**
     * Starts at 0 when the object is built through this class's constructor, but
     * setConstructionProgress(null) can still store null here, which the getter covers.
     */
    private Integer constructionProgress = 0;
    private String constructionProgressId;
    private String constructionProgressName;
    private String constructionStoreId;
    private String createTime;
    private String createUserId;
    private String createUserName;
    private String id;
    /**
     * Null until set; the getter returns the stored reference, so callers that change the list
     * change this object's data.
     */
    private List<PicListResult> picList;
    private String remark;

    public Integer getConstructionProgress() {
        // Maps null to 0: after setConstructionProgress(null) this returns 0, and after
        // setConstructionProgress(40) it returns 40.
        return constructionProgress == null ? 0 : constructionProgress;
    }

    public String getConstructionProgressId() {
        return constructionProgressId;
    }

    public String getConstructionProgressName() {
        return constructionProgressName;
    }

    public String getConstructionStoreId() {
        return constructionStoreId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getId() {
        return id;
    }

    public List<PicListResult> getPicList() {
        return picList;
    }

    public String getRemark() {
        return remark;
    }

    public void setConstructionProgress(Integer constructionProgress) {
        this.constructionProgress = constructionProgress;
    }

    public void setConstructionProgressId(String constructionProgressId) {
        this.constructionProgressId = constructionProgressId;
    }

    public void setConstructionProgressName(String constructionProgressName) {
        this.constructionProgressName = constructionProgressName;
    }

    public void setConstructionStoreId(String constructionStoreId) {
        this.constructionStoreId = constructionStoreId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicList(List<PicListResult> picList) {
        this.picList = picList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public static class PicListResult {
        private String pictureUrl;
        private String type;
        /**
         * A primitive boolean, so it defaults to false and is never null.
         */
        private boolean isUploaded;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getType() {
            return type;
        }

        /**
         * Named isUploaded with the setter setUploaded, which follows the JavaBean pattern for a
         * boolean property called uploaded rather than isUploaded.
         */
        public boolean isUploaded() {
            return isUploaded;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUploaded(boolean uploaded) {
            isUploaded = uploaded;
        }
    }
}
