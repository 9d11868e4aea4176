/*
 * Request body of login/phoneCode: the phone and the sign-in code sent to it.
 */
package com.galviren.yqm.net.body;

public class LoginPhoneCodeBody {
    private String phone;
    private String code;

    public LoginPhoneCodeBody(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
