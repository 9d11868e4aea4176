/*
 * Device locations of a store.
 */
package com.galviren.yqm.net.result;

public class DeviceLocation {
    public static class DataBean {
        public DataBean() {
        }
    }
}
