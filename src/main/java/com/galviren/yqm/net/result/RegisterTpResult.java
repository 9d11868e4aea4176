/*
 * Answer of TP-Link device registration.
 */
package com.galviren.yqm.net.result;

public class RegisterTpResult {
    public static class DataBean {
        public DataBean() {
        }
    }
}
