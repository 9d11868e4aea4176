/*
 * Request body for obtaining a token: a uuid and a company id, plus a type that defaults to "APP"
 * unless setType changes it.
 */
package com.galviren.yqm.net.body;

public class GetTokenBody {
    private String uuid;
    private long companyId;
    private String type = "APP";

    /**
     * This is the only constructor, so every instance has a uuid and a companyId from the start.
     */
    public GetTokenBody(String uuid, long companyId) {
        this.uuid = uuid;
        this.companyId = companyId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
