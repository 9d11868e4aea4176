/*
 * Answer of bySn: a device found by serial.
 */
package com.galviren.yqm.net.result;

public class SnResult {
    public static class DataBean {
        public DataBean() {
        }
    }
}
