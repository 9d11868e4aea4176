/*
 * Bundles account, phone, code and password in private fields that have no getters or setters, so
 * only the constructor or reflection can reach them.
 */
package com.galviren.yqm.net.body;

public class VerifyBody {
    private String account;
    private String phone;
    private String code;
    private String password;

    public VerifyBody(String account, String phone, String code, String password) {
        this.account = account;
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    public VerifyBody() {
    }
}
