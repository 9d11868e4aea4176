/*
 * Request body of forgotPassword: the new password for the phone, with the token that forgotPassValidate returned.
 */
package com.galviren.yqm.net.body;

public class ForgetPwdBody {
    private String password;
    private String phone;
    private String token;

    public ForgetPwdBody(String password, String phone, String token) {
        this.password = password;
        this.phone = phone;
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
