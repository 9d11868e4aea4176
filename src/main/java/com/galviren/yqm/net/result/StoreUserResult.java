package com.galviren.yqm.net.result;

/**
 * 门店用户信息
 */
public class StoreUserResult {
    /**
     * Holds one user's account, identity, role and flag values as a plain bean whose fields are
     * each set and read through separate accessors, with no validation or derived values. Three
     * flags are primitive booleans that read false until set, while isActivation is a String, so
     * the two kinds of flag need different checks.
     */
    private String account;
    /**
     * isCcTo, isChecker and isRectifier are primitive booleans, so an unset flag reads false and
     * cannot be told apart from an explicit false.
     */
    private boolean isCcTo;
    private boolean isChecker;
    private String cmsUserId;
    private String companyId;
    private String createBy;
    private String createTime;
    /**
     * Kept as a String, not a boolean, so callers compare its text with equals and must handle
     * null.
     */
    private String isActivation;
    private boolean isRectifier;
    private String userName;
    private String nickName;
    private String phone;
    private String roleId;
    private String type;
    private String updateTime;
    private String userId;
    private String userTel;


    public String getAccount() {
        return account;
    }

    /**
     * The isCcTo/setCcTo pair exposes a bean property named ccTo while the field keeps the is
     * prefix; isChecker and isRectifier follow the same pattern.
     */
    public boolean isCcTo() {
        return isCcTo;
    }

    public boolean isChecker() {
        return isChecker;
    }

    public String getCmsUserId() {
        return cmsUserId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsActivation() {
        return isActivation;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isRectifier() {
        return isRectifier;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserTel() {
        return userTel;
    }

    /**
     * Reads the userName field through an accessor spelled Username, so bean-style lookup sees a
     * property named username.
     */
    public String getUsername() {
        return userName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCcTo(boolean ccTo) {
        isCcTo = ccTo;
    }

    public void setChecker(boolean checker) {
        isChecker = checker;
    }

    public void setCmsUserId(String cmsUserId) {
        this.cmsUserId = cmsUserId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsActivation(String isActivation) {
        this.isActivation = isActivation;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRectifier(boolean rectifier) {
        isRectifier = rectifier;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    /**
     * Writes the userName field, which getUsername reads back.
     */
    public void setUsername(String userName) {
        this.userName = userName;
    }
}
