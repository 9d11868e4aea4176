/*
 * Carries a patrol task detail id and a remark as one request body; the constructor sets both
 * together, and the setters can replace either one later.
 */
package com.galviren.yqm.net.body;

public class PatrolTaskNoNeedHandleBody {
    /**
     * There is no empty constructor, so every instance starts with both values given, even if they
     * are null.
     */
    public PatrolTaskNoNeedHandleBody(String patrolTaskDetailId, String noHandleRemark) {
        this.patrolTaskDetailId = patrolTaskDetailId;
        this.noHandleRemark = noHandleRemark;
    }

    private String patrolTaskDetailId;
    private String noHandleRemark;

    public String getNoHandleRemark() {
        return noHandleRemark;
    }

    public String getPatrolTaskDetailId() {
        return patrolTaskDetailId;
    }

    public void setNoHandleRemark(String noHandleRemark) {
        this.noHandleRemark = noHandleRemark;
    }

    public void setPatrolTaskDetailId(String patrolTaskDetailId) {
        this.patrolTaskDetailId = patrolTaskDetailId;
    }
}
