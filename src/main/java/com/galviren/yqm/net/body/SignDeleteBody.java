/*
 * Holds a store info id and an optional task detail id as one body.
 */
package com.galviren.yqm.net.body;

/**
 * @des 取消签到和禁用
 *
 */
public class SignDeleteBody {

    /**
     * Sets only storeInfoId; taskDetailId stays null unless setTaskDetailId is called.
     */
    public SignDeleteBody(String storeInfoId) {
        this.storeInfoId = storeInfoId;
    }

    /**
     * storeInfoId : 0ac7568f84a84e30ad95f3aaa06b3ca2
     * taskDetailId : sdfsdfsdf
     */

    private String storeInfoId;
    private String taskDetailId;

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
