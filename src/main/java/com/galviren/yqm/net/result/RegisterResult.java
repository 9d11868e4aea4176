/*
 * Answer of device registration.
 */
package com.galviren.yqm.net.result;

public class RegisterResult {
    public static class DataBean {
        public DataBean() {
        }
    }
}
