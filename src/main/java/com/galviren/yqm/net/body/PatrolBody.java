/*
 * Visit and return-visit request body carrying a store info id and an optional task detail id.
 */
package com.galviren.yqm.net.body;

/**
 * @program: yqm
 * @description: 拜访回访请求体
 **/
public class PatrolBody {
    private String storeInfoId;
    private String taskDetailId;

    public PatrolBody() {
    }

    /**
     * Sets only the store; taskDetailId stays null unless setTaskDetailId is called.
     */
    public PatrolBody(String storeInfoId) {
        this.storeInfoId = storeInfoId;
    }

    public String getStoreInfoId() {
        return storeInfoId;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setStoreInfoId(String storeInfoId) {
        this.storeInfoId = storeInfoId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }
}
