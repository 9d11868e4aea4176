/*
 * Wraps a single code string in a public field with no accessors.
 */
package com.galviren.yqm.net.body;

public class ValidateCurrentPhoneBody {
    public String code;
    public ValidateCurrentPhoneBody(String code) {
        this.code = code;
    }
}
