/*
 * Device locations of a store: answer of locationOption, the places a camera can be registered at.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class DeviceLocation extends BaseCodeResult<List<DeviceLocation.DataBean>> {
    public static class DataBean {
        private String deviceLocationId;
        private String location;

        public DataBean() {
        }

        public String getDeviceLocationId() {
            return deviceLocationId;
        }

        public String getLocation() {
            return location;
        }
    }
}
