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

    /** A device found by serial: its state on the server ("1" or "4" registered, "2" online
     * and waiting to be verified, else not online yet) and its name. */
    public static class DataBean {
        private String status;
        private String deviceName;

        public DataBean() {
        }

        public String getStatus() {
            return status;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
}
