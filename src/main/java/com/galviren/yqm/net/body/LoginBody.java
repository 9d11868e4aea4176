/*
 * Login request body whose values are set once by the constructor. It has no accessors, so
 * account, password, code and type cannot be changed afterwards.
 */
package com.galviren.yqm.net.body;

public class LoginBody {

    /**
     * username : admin
     * password : <password>
     * code : xxxx
     * type : 1
     */

    private String username;
    private String account;
    private String password;
    private String code;
    private String type;

    public LoginBody(String account, String password, String code, String type) {
        this.account = account;
        this.password = password;
        this.code = code;
        this.type = type;
    }
}
