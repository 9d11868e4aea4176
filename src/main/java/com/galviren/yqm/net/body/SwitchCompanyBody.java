/*
 * Carries a company id together with a login type; the constructor always fills the login type
 * with "APP", and setLoginType can replace it afterwards.
 */
package com.galviren.yqm.net.body;

public class SwitchCompanyBody {
    private String loginType;
    /**
     * Primitive long, so it can never be null, and the only constructor requires a value for it.
     */
    private long companyId;

    public SwitchCompanyBody(long companyId) {
        loginType = "APP";
        this.companyId = companyId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
