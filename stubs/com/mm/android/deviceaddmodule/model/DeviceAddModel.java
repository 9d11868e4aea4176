/*
 * Stand-in (stubs/) for the device-add module's model: one shared cache of the device being added.
 */
package com.mm.android.deviceaddmodule.model;

import com.mm.android.deviceaddmodule.mobilecommon.entity.deviceadd.DeviceAddInfo;

public class DeviceAddModel {
    private static DeviceAddModel instance;
    private final DeviceAddInfo deviceInfoCache = new DeviceAddInfo();

    public static synchronized DeviceAddModel newInstance() {
        if (instance == null) {
            instance = new DeviceAddModel();
        }
        return instance;
    }

    public DeviceAddInfo getDeviceInfoCache() {
        return deviceInfoCache;
    }
}
