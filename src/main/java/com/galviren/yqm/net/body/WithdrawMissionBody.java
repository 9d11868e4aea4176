/*
 * Request body that names one record or mission by id.
 */
package com.galviren.yqm.net.body;

public class WithdrawMissionBody {
    private String id;

    public WithdrawMissionBody(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
