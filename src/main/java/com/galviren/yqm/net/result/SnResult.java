/*
 * Answer of bySn: a device found by serial.
 */
package com.galviren.yqm.net.result;

public class SnResult {
    /** An SD card's state: empty, normal, abnormal or recovering. */
    private String status;

    public String getStatus() {
        return status;
    }

    public static class DataBean {
        public DataBean() {
        }
    }
}
