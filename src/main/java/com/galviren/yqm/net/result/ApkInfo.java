/*
 * Describes one published app release: its version name and number, platform data, update text and
 * link, mandatory and effective flags, and audit fields for who created or updated it and when.
 * Gson fills it from JSON. Every field carries a @SerializedName equal to its own name, so
 * renaming a Java field keeps the JSON key unchanged.
 */
package com.galviren.yqm.net.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApkInfo {
    @SerializedName("createBy")
    private String createBy;
    @SerializedName("createTime")
    private String createTime;
    /**
     * An Integer rather than a boolean; its values are not interpreted here, and it is null when
     * the JSON lacks the key.
     */
    @SerializedName("effective")
    private Integer effective;
    /**
     * A boxed Long, so a missing id reads as null.
     */
    @SerializedName("id")
    private Long id;
    /**
     * Also an Integer flag that stays null when the key is absent; comparing it with an int
     * unboxes it and throws NullPointerException on null.
     */
    @SerializedName("mandatoryUpdate")
    private Integer mandatoryUpdate;
    @SerializedName("platform")
    private String platform;
    @SerializedName("publishTime")
    private String publishTime;
    @SerializedName("updateBy")
    private String updateBy;
    @SerializedName("updateContent")
    private String updateContent;
    @SerializedName("updateLink")
    private String updateLink;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * A JSON array of strings maps to this list, and a missing key leaves it null rather than
     * empty.
     */
    @SerializedName("uploadPlatform")
    private List<String> uploadPlatform;
    @SerializedName("versionName")
    private String versionName;
    /**
     * The numeric counterpart to versionName; as a boxed Integer it is null when absent, whereas a
     * primitive int would default to 0.
     */
    @SerializedName("versionNumber")
    private Integer versionNumber;

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getEffective() {
        return effective;
    }

    public Long getId() {
        return id;
    }

    public Integer getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<String> getUploadPlatform() {
        return uploadPlatform;
    }

    public String getVersionName() {
        return versionName;
    }

    public Integer getVersionNumber() {
        return versionNumber;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEffective(Integer effective) {
        this.effective = effective;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMandatoryUpdate(Integer mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateLink(String updateLink) {
        this.updateLink = updateLink;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadPlatform(List<String> uploadPlatform) {
        this.uploadPlatform = uploadPlatform;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNumber(Integer versionNumber) {
        this.versionNumber = versionNumber;
    }
}
