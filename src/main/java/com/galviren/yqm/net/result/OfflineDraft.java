/*
 * Serializable mutable holder for a draft built from a store info bean, a model configuration, its
 * model items, a date string and three user-id lists. The seven-argument constructor fills exactly
 * those fields. id, storeId, content and type stay null until their setters run, and the
 * no-argument constructor fills nothing. Lists are kept and returned by reference.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization requires storeInfo, modelConfig and every ModelItem to be serializable as
 * well. With no serialVersionUID declared, changing the fields changes the computed one, and
 * earlier serialized drafts then fail to read.
 */
public class OfflineDraft implements Serializable {
    private String id;
    private OfflineLocationResult.DataBean storeInfo;
    /**
     * Is not derived from storeInfo; the constructor leaves it null, so getStoreId returns null
     * unless setStoreId was called.
     */
    private String storeId;
    private EvaluationModelResult.DataBean.ContentBean modelConfig;
    private List<ModelItemAllItem.ModelItem> modelItems;
    private String dateStr;
    private String content;
    private String type;
    /**
     * Declared as List, unlike the ArrayList fields of SaveDraft, so any List can be passed.
     * Editing an unmodifiable one through the getter throws UnsupportedOperationException.
     */
    private List<String> rectifyUsers;
    private List<String> checkUsers;
    private List<String> copyUsers;

    public OfflineDraft(OfflineLocationResult.DataBean storeInfo, EvaluationModelResult.DataBean.ContentBean modelConfig, List<ModelItemAllItem.ModelItem> modelItems, String dateStr, List<String> rectifyUsers, List<String> checkUsers, List<String> copyUsers) {
        this.storeInfo = storeInfo;
        this.modelConfig = modelConfig;
        this.modelItems = modelItems;
        this.dateStr = dateStr;
        this.rectifyUsers = rectifyUsers;
        this.checkUsers = checkUsers;
        this.copyUsers = copyUsers;
    }

    public OfflineDraft() {

    }

    public String getStoreId() {
        return storeId;
    }

    public String getId() {
        return id;
    }

    public OfflineLocationResult.DataBean getStoreInfo() {
        return storeInfo;
    }

    public EvaluationModelResult.DataBean.ContentBean getModelConfig() {
        return modelConfig;
    }

    public List<ModelItemAllItem.ModelItem> getModelItems() {
        return modelItems;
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

    public List<String> getRectifyUsers() {
        return rectifyUsers;
    }

    public List<String> getCheckUsers() {
        return checkUsers;
    }

    public List<String> getCopyUsers() {
        return copyUsers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreInfo(OfflineLocationResult.DataBean storeInfo) {
        this.storeInfo = storeInfo;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setModelConfig(EvaluationModelResult.DataBean.ContentBean modelConfig) {
        this.modelConfig = modelConfig;
    }

    public void setModelItems(List<ModelItemAllItem.ModelItem> modelItems) {
        this.modelItems = modelItems;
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

    public void setRectifyUsers(List<String> rectifyUsers) {
        this.rectifyUsers = rectifyUsers;
    }

    public void setCheckUsers(List<String> checkUsers) {
        this.checkUsers = checkUsers;
    }

    public void setCopyUsers(List<String> copyUsers) {
        this.copyUsers = copyUsers;
    }

}
