/*
 * Answer of the TP-Link device detail.
 */
package com.galviren.yqm.net.result;

public class TpDetailResult {
    public static class DataBean {
        public DataBean() {
        }
    }
}
