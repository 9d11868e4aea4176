/*
 * Describes one captured image or recording from a monitoring device, with its selection, upload
 * and recording flags, the window it appeared in and any evaluations attached to it. It implements
 * Serializable, so every field type, including the evaluation element type, must also be
 * serializable for the whole object to serialize. The three-argument and six-argument constructors
 * cover the capture step. The other fields, such as id, createTime, originalUrl and type, are
 * filled later through setters.
 */
package com.galviren.yqm.net.body;

import com.galviren.yqm.net.result.EvaluationResult;

import java.io.Serializable;
import java.util.List;

/**
 * =====     抓拍的图片
 */

public class CaptureImageBody implements Serializable {

    public static final String PICTURE_TYPE = "mp4";

    private String id;
    private boolean isDelete;
    private String originalUrl;//文件名
    private String imagePath;//图片路径


    /**
     * Defaults to true, so a newly built capture counts as selected until setSelected(false) is
     * called; the other boolean flags start false.
     */
    private boolean selected = true;//是否被选中

    private String createTime;//创建时间
    private String modelId;
    private String monitorId;//监控室id
    private String deviceName;//设备名称
    private boolean isRecording;//是否在录制
    private String channelNo;//通道号
    private String type;//类型
    private boolean isUploaded;//是否上传过图片
    private String remark;//备注
    private List<EvaluationResult> evaluationList;//保存图片评价的内容
    /**
     * 当前在哪个窗口
     */
    private Integer locationIndex;

    public CaptureImageBody() {
    }

    /**
     * Leaves evaluationList, channelNo and locationIndex null. Code that reads getLocationIndex
     * into an int would throw a NullPointerException when unboxing.
     */
    public CaptureImageBody(String imagePath, String monitorId, String deviceName) {
        this.imagePath = imagePath;
        this.monitorId = monitorId;
        this.deviceName = deviceName;
    }


    /**
     * Also records the evaluations and the window index. The int index is boxed into
     * locationIndex, and the list is stored by reference rather than copied.
     */
    public CaptureImageBody(String imagePath, String monitorId, String deviceName,
                            List<EvaluationResult> evaluationList,
                            int index, String channelNo) {
        this.imagePath = imagePath;
        this.monitorId = monitorId;
        this.deviceName = deviceName;
        this.evaluationList = evaluationList;
        locationIndex = index;
        this.channelNo = channelNo;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<EvaluationResult> getEvaluationList() {
        return evaluationList;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Integer getLocationIndex() {
        return locationIndex;
    }

    public String getModelId() {
        return modelId;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    /**
     * Boolean getters use the isX form, while the setters drop the is prefix: for example,
     * setDelete pairs with isDelete and setRecording with isRecording.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEvaluationList(List<EvaluationResult> evaluationList) {
        this.evaluationList = evaluationList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLocationIndex(Integer locationIndex) {
        this.locationIndex = locationIndex;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }
}
