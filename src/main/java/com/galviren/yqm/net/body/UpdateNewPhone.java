/*
 * Request body of sendCode, checkOldPhoneCode and updatePhone: a phone, the user, the session token and the code sent to the phone.
 */
package com.galviren.yqm.net.body;

public class UpdateNewPhone {
    private String phone;
    private String userId;
    private String token;
    private String code;

    public UpdateNewPhone() {
    }

    public UpdateNewPhone(String phone, String userId, String token, String code) {
        this.phone = phone;
        this.userId = userId;
        this.token = token;
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
