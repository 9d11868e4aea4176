/*
 * Scans a subnet for TP-Link devices through the SDK's add-device context and turns the kept
 * entries into maps for the caller. The SDK fills a list that is passed in and returns a status
 * code. Result carries that code together with the raw entry count and the filtered device maps.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKDeviceAddContext;
import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class TplinkLanDiscovery {

    public static final class Result {
        final int code;
        /**
         * Counts every entry the SDK returned before filtering, including null ones.
         */
        final int discoveredCount;
        final ArrayList<Map<String, Object>> devices;

        public Result(int code, int discoveredCount, ArrayList<Map<String, Object>> devices) {
            this.code = code;
            this.discoveredCount = discoveredCount;
            this.devices = devices;
        }
    }

    public static Result discoverDevices(SMBCloudSDKDeviceAddContext addContext, String subnet) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (subnet == null || subnet.isEmpty() || "0.0.0.0".equals(subnet)) {
            return new Result(-15, 0, new ArrayList());
        }
        // The discovery call is not public in the SDK, so it is reached by reflection.
        Method discoverMethod = addContext.getClass().getDeclaredMethod("devReqDiscover", String.class, ArrayList.class, Integer.TYPE);
        discoverMethod.setAccessible(true);
        ArrayList discovered = new ArrayList();
        Object status = discoverMethod.invoke(addContext, subnet, discovered, 7);
        ArrayList devices = new ArrayList();
        Iterator it = discovered.iterator();
        while (it.hasNext()) {
            DeviceBeanFromOnvif device = (DeviceBeanFromOnvif) it.next();
            // Only types 0 and 1 are kept; for example, three results where one has type 2 give
            // discoveredCount 3 and two device maps.
            if (device != null && (device.getType() == 0 || device.getType() == 1)) {
                HashMap deviceInfo = EventPayloadBuilder.ResultDispatcher.mapOf("brand", "tplink");
                deviceInfo.put("ip", device.getIp());
                deviceInfo.put("httpPort", device.getPort());
                deviceInfo.put("mac", device.getMac());
                deviceInfo.put("model", device.getModel());
                deviceInfo.put("name", device.getAlias());
                deviceInfo.put("serial", device.getQrCode());
                // isNvr is true only for type 1 entries.
                deviceInfo.put("isNvr", device.getType() == 1);
                deviceInfo.put("activationStatus", device.getActivateType());
                devices.add(deviceInfo);
            }
        }
        // The reflected call's return value is unboxed and used as the result code.
        return new Result((Integer) status, discovered.size(), devices);
    }
}
