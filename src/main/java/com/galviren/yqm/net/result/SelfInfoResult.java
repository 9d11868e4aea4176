/*
 * The signed-in user's own details, as silent sign-in returns them.
 */
package com.galviren.yqm.net.result;

/**
 * Plain holder for the current user's profile and company, with every field a string. Every field
 * except roleType has a setter, so most of the profile can be updated in place, while the role
 * type comes only from the parsed answer.
 */
public class SelfInfoResult {
    private String userId;
    private String userName;
    private String account;
    private String phone;
    /**
     * Kept as the raw string from the answer; nothing here maps it to a label.
     */
    private String sex;
    private String avatarUrl;
    private String roleName;
    /** The type of the user's role, as the role list gives it (RoleResult.type): "1" a store's role. */
    private String roleType;
    /**
     * A string here, while LoginGetCompanyResult gives the company id as a long, so one must be
     * converted before the two are compared.
     */
    private String companyId;
    private String companyName;
    private String companyCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * There is no matching setter, so calling setRoleName alone can leave the role name and this
     * type out of step.
     */
    public String getRoleType() {
        return roleType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
}
