/*
 * Request body of checkPassword (the current password) and updateUserPassword (the new one).
 */
package com.galviren.yqm.net.body;

public class ModifyPwdBody {
    private String password;

    public ModifyPwdBody(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
