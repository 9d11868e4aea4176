/*
 * Holds one user record as a flat set of fields with getters and setters that store and return
 * values unchanged. Only userId, account, phone and name are typed String. Every other field is a
 * plain Object, so the holder accepts any value type and callers must check the runtime type
 * before casting.
 */
package com.galviren.yqm.net.result;

public class ProgressUsers {

    private String userId;
    /**
     * Declared Object, like most fields below, so a cast such as (String) getCreateBy() throws
     * ClassCastException if the stored value has another type; unset fields are null.
     */
    private Object createBy;
    private Object departmentId;
    private Object email;
    private Object createUserId;
    /**
     * A flag-like value stored as Object; because its type is not fixed, an equals comparison
     * against a Boolean, Number or String matches only when the stored value has that same type.
     */
    private Object isActivation;
    private String account;
    private Object avatarUrl;
    private String phone;
    private Object companyId;
    private Object gender;
    private Object avatarName;
    private Object roleId;
    private Object updateUserId;
    private Object isEnabled;
    /**
     * Times are kept as Object, so no date parsing or formatting happens here, and getCreateTime
     * hands back whatever value was stored, unchanged.
     */
    private Object createTime;
    private Object updateTime;
    private Object updateBy;
    private String name;

    /**
     * userId, account, phone and name are the only String-typed getters, so they can be used as
     * text without a cast; they still return null when never set.
     */
    public String getUserId() {
        return userId;
    }

    public Object getCreateBy() {
        return createBy;
    }

    public Object getDepartmentId() {
        return departmentId;
    }

    public Object getEmail() {
        return email;
    }

    public Object getCreateUserId() {
        return createUserId;
    }

    public Object getIsActivation() {
        return isActivation;
    }

    public String getAccount() {
        return account;
    }

    public Object getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public Object getCompanyId() {
        return companyId;
    }

    public Object getGender() {
        return gender;
    }

    public Object getAvatarName() {
        return avatarName;
    }

    public Object getRoleId() {
        return roleId;
    }

    public Object getUpdateUserId() {
        return updateUserId;
    }

    public Object getIsEnabled() {
        return isEnabled;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public String getName() {
        return name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateBy(Object createBy) {
        this.createBy = createBy;
    }

    public void setDepartmentId(Object departmentId) {
        this.departmentId = departmentId;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public void setCreateUserId(Object createUserId) {
        this.createUserId = createUserId;
    }

    public void setIsActivation(Object isActivation) {
        this.isActivation = isActivation;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatarUrl(Object avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCompanyId(Object companyId) {
        this.companyId = companyId;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public void setAvatarName(Object avatarName) {
        this.avatarName = avatarName;
    }

    public void setRoleId(Object roleId) {
        this.roleId = roleId;
    }

    public void setUpdateUserId(Object updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setIsEnabled(Object isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public void setName(String name) {
        this.name = name;
    }
}
