/*
 * Serializable mutable holder for a draft. It carries store details, model and evaluation data,
 * captured images, selected items, three user-id lists and record ids. Each of the three filling
 * constructors sets a different subset of fields and leaves the rest null, and the no-argument
 * constructor sets none. A reader must therefore check which fields a given draft actually
 * carries. Every list is stored and returned by reference.
 */
package com.galviren.yqm.net.result;

import com.galviren.yqm.net.body.CaptureImageBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-null field, so each referenced object (EvaluationResult,
 * ModelBean, CaptureImageBody, DataBean, MonitorDeviceDtosBean) must be serializable too, or
 * writeObject throws NotSerializableException. No serialVersionUID is declared, so one is computed
 * from the class shape, and changing the fields makes earlier serialized drafts fail with
 * InvalidClassException.
 */
public class SaveDraft implements Serializable {
    private String id;
    private String storeName;
    private String storeId;
    private String modelId;
    private List<EvaluationResult> evaluationList;
    private String modelName;
    private String remark;
    private ModelItemDetailResult.ModelBean modelBean;
    private List<CaptureImageBody> captureImageBody;
    private String dateStr;
    private String content;
    private String type;
    private String storeInfoAddress;
    private List<SubStandardResult.DataBean> selectList;
    private String storeNumber;
    /**
     * rectifyUsers, checkUsers and copyUsers are declared as ArrayList, so their setters accept
     * only an ArrayList and not an arbitrary List. All three start null, not empty.
     */
    private ArrayList<String> rectifyUsers;
    private ArrayList<String> checkUsers;
    private ArrayList<String> copyUsers;
    private List<PatrolResult.ContentBean.MonitorDeviceDtosBean> beanList;
    private String monitorRecordId;
    /**
     * Is "-1" after every constructor, because the field initializer runs before each constructor
     * body; only setTaskDetailId changes it.
     */
    private String taskDetailId = "-1";

    /**
     * Store-and-images form; the model, evaluation, selection, remark and user fields all stay
     * null.
     */
    public SaveDraft(String storeName, String storeInfoAddress, String storeId, List<CaptureImageBody> captureImageBody, String dateStr) {
        this.storeName = storeName;
        this.storeInfoAddress = storeInfoAddress;
        this.storeId = storeId;
        this.captureImageBody = captureImageBody;
        this.dateStr = dateStr;
    }

    /**
     * Starts with storeInfoAddress and takes no storeName or storeId, so both of those stay null.
     */
    public SaveDraft(String storeInfoAddress, List<CaptureImageBody> captureImageBody, String dateStr, List<SubStandardResult.DataBean> selectList, String remark, String storeNumber) {
        this.storeInfoAddress = storeInfoAddress;
        this.captureImageBody = captureImageBody;
        this.dateStr = dateStr;
        this.selectList = selectList;
        this.remark = remark;
        this.storeNumber = storeNumber;
    }

    /**
     * Model form, which sets neither images nor dateStr, so getCaptureImageBody and getDateStr
     * return null.
     */
    public SaveDraft(String storeName, String storeInfoAddress, String storeId, String modelId, List<EvaluationResult> evaluationList, String modelName, ModelItemDetailResult.ModelBean modelBean) {
        this.storeName = storeName;
        this.storeInfoAddress = storeInfoAddress;
        this.storeId = storeId;
        this.modelId = modelId;
        this.evaluationList = evaluationList;
        this.modelName = modelName;
        this.modelBean = modelBean;
    }

    public SaveDraft() {

    }

    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<PatrolResult.ContentBean.MonitorDeviceDtosBean> beanList) {
        this.beanList = beanList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * No constructor sets id, so this returns null until setId has run.
     */
    public String getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getModelId() {
        return modelId;
    }

    public List<EvaluationResult> getEvaluationList() {
        return evaluationList;
    }

    public String getModelName() {
        return modelName;
    }

    public ModelItemDetailResult.ModelBean getModelBean() {
        return modelBean;
    }

    public List<CaptureImageBody> getCaptureImageBody() {
        return captureImageBody;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }


    public String getStoreInfoAddress() {
        return storeInfoAddress;
    }

    public List<SubStandardResult.DataBean> getSelectList() {
        return selectList;
    }

    public String getStoreNumber() {
        return storeNumber;
    }

    public ArrayList<String> getRectifyUsers() {
        return rectifyUsers;
    }

    public ArrayList<String> getCheckUsers() {
        return checkUsers;
    }

    public ArrayList<String> getCopyUsers() {
        return copyUsers;
    }

    public String getMonitorRecordId() {
        return monitorRecordId;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setEvaluationList(List<EvaluationResult> evaluationList) {
        this.evaluationList = evaluationList;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelBean(ModelItemDetailResult.ModelBean modelBean) {
        this.modelBean = modelBean;
    }

    /**
     * Stores the caller's list without copying, so later edits to it by the caller show up in this
     * draft.
     */
    public void setCaptureImageBody(List<CaptureImageBody> captureImageBody) {
        this.captureImageBody = captureImageBody;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStoreInfoAddress(String storeInfoAddress) {
        this.storeInfoAddress = storeInfoAddress;
    }

    public void setSelectList(List<SubStandardResult.DataBean> selectList) {
        this.selectList = selectList;
    }

    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }

    public void setRectifyUsers(ArrayList<String> rectifyUsers) {
        this.rectifyUsers = rectifyUsers;
    }

    public void setCheckUsers(ArrayList<String> checkUsers) {
        this.checkUsers = checkUsers;
    }

    public void setCopyUsers(ArrayList<String> copyUsers) {
        this.copyUsers = copyUsers;
    }

    public void setMonitorRecordId(String monitorRecordId) {
        this.monitorRecordId = monitorRecordId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }


}
