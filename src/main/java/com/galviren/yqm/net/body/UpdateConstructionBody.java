/*
 * Collects the editable fields of a construction record into one object with plain getters and
 * setters: progress, planned start and end times, remark, responsible user ids and pictures. Its
 * picture list reuses ConstructionStoreDetailResult.PicListResult. Picture entries read from a
 * detail result can therefore be placed here without conversion, and they carry their url, type
 * and uploaded flag with them.
 */
package com.galviren.yqm.net.body;

import com.galviren.yqm.net.result.ConstructionStoreDetailResult.PicListResult;

import java.util.List;

public class UpdateConstructionBody {
    /**
     * A String here, while ConstructionStoreDetailResult holds progress as an Integer, so copying
     * between them needs a conversion; for example, String.valueOf(3) gives "3".
     */
    private String constructionProgress;
    private String constructionProgressId;
    private String constructionProgressName;
    private String foremanUserId;
    private String id;
    private List<PicListResult> pictureList;
    /**
     * Start and end times are kept as free-form strings; no format is checked, and nothing checks
     * that start comes before end.
     */
    private String planEndTime;
    private String planStartTime;
    private String remark;
    private String storeId;
    private String supervisionUserId;

    public String getConstructionProgress() {
        return constructionProgress;
    }

    public String getConstructionProgressId() {
        return constructionProgressId;
    }

    public String getConstructionProgressName() {
        return constructionProgressName;
    }

    public String getForemanUserId() {
        return foremanUserId;
    }

    public String getId() {
        return id;
    }

    public List<PicListResult> getPictureList() {
        return pictureList;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getSupervisionUserId() {
        return supervisionUserId;
    }

    public void setConstructionProgress(String constructionProgress) {
        this.constructionProgress = constructionProgress;
    }

    public void setConstructionProgressId(String constructionProgressId) {
        this.constructionProgressId = constructionProgressId;
    }

    public void setConstructionProgressName(String constructionProgressName) {
        this.constructionProgressName = constructionProgressName;
    }

    public void setForemanUserId(String foremanUserId) {
        this.foremanUserId = foremanUserId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up here.
     */
    public void setPictureList(List<PicListResult> pictureList) {
        this.pictureList = pictureList;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setSupervisionUserId(String supervisionUserId) {
        this.supervisionUserId = supervisionUserId;
    }
}
