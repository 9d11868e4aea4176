/*
 * Request body that binds a list of label ids to one store. The list is kept by reference, so
 * later changes to the caller's list show up in the body.
 */
package com.galviren.yqm.net.body;

import java.util.List;

/**
 * @program: yqm
 * @description: 绑定请求体
 **/
public class BindBody {
    private String storeId;

    private List<String> labelIdSet;

    public BindBody(String storeId, List<String> labelIdSet) {
        this.storeId = storeId;
        this.labelIdSet = labelIdSet;
    }

    public BindBody() {
    }

    public List<String> getLabelIdSet() {
        return labelIdSet;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setLabelIdSet(List<String> labelIdSet) {
        this.labelIdSet = labelIdSet;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
