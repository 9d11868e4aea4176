/*
 * Account login request body holding the login sign and the password as plain strings. There is no
 * no-argument constructor, so both values are given at creation and can later be replaced through
 * setters.
 */
package com.galviren.yqm.net.body;

/**
 * <p>账号登录请求体</p>
 */
public class LoginAccountBody {
    //账号
    private String loginSign;
    //密码
    private String password;

    public LoginAccountBody(String loginSign, String password) {
        this.loginSign = loginSign;
        this.password = password;
    }

    public String getLoginSign() {
        return loginSign;
    }

    public String getPassword() {
        return password;
    }

    public void setLoginSign(String loginSign) {
        this.loginSign = loginSign;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
