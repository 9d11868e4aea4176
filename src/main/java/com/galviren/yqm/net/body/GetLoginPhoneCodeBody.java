/*
 * Request body of sendLoginCode: the phone that gets a sign-in code.
 */
package com.galviren.yqm.net.body;

public class GetLoginPhoneCodeBody {
    private String phone;

    public GetLoginPhoneCodeBody(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
