/*
 * Two-argument callback for TP-Link onboarding requests that answers a Flutter result, with the
 * reply shape chosen by kind. Every branch first checks the Integer code with isRequestSuccess. On
 * failure it calls result.error with the code as text and the SDK's message. On success, kind 0
 * replies null and ignores the device bean, kind 1 replies its Integer second argument, and any
 * other kind turns a list of TPWOnboardWifiInfo into a list of maps.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceBeanForOnboarding;
import com.jaltatia.smbcloudsdk.bean.TPWOnboardWifiInfo;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SoftApCallback implements Function2 {
    /**
     * 0 and 1 select the first two branches; any other value selects the Wi-Fi list branch.
     */
    public final int kind;
    public final TplinkMethodHandler handler;
    public final MethodChannel.Result result;

    public SoftApCallback(TplinkMethodHandler handler, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        final MethodChannel.Result result = this.result;
        final TplinkMethodHandler handler = this.handler;
        switch (kind) {
            case 0:
                DeviceBeanForOnboarding deviceBean = (DeviceBeanForOnboarding) p2;
                Integer errorCode = (Integer) p1;
                int[] recordTypes = TplinkMethodHandler.recordTypes;
                handler.getClass();
                if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode.intValue())) {
                    result.success(null);
                } else {
                    // The error code is the numeric code as a string (for example, -1 becomes
                    // "-1"), and the details are null.
                    result.error(String.valueOf(errorCode), SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode.intValue()), null);
                }
                break;
            case 1:
                Integer errorCode2 = (Integer) p1;
                Integer value = (Integer) p2;
                int[] recordTypes2 = TplinkMethodHandler.recordTypes;
                handler.getClass();
                if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode2.intValue())) {
                    result.success(value);
                } else {
                    result.error(String.valueOf(errorCode2), SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode2.intValue()), null);
                }
                break;
            default:
                Integer errorCode3 = (Integer) p1;
                ArrayList<TPWOnboardWifiInfo> wifiList = (ArrayList) p2;
                int[] recordTypes3 = TplinkMethodHandler.recordTypes;
                handler.getClass();
                if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode3.intValue())) {
                    result.error(String.valueOf(errorCode3), SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode3.intValue()), null);
                } else {
                    // A null list on success still yields an empty list, so Flutter always
                    // receives a list.
                    ArrayList wifiInfoItem = new ArrayList();
                    if (wifiList != null) {
                        for (TPWOnboardWifiInfo wifi : wifiList) {
                            HashMap wifiInfo = new HashMap();
                            wifiInfo.put("ssid", wifi.getSsid());
                            wifiInfo.put("encryption", wifi.getEncryption());
                            wifiInfo.put("auth", wifi.getAuth());
                            wifiInfo.put("rssi", wifi.getRssi());
                            // netcardName is filled from getDeviceName, alongside ssid,
                            // encryption, auth and rssi taken directly from the SDK bean.
                            wifiInfo.put("netcardName", wifi.getDeviceName());
                            wifiInfoItem.add(wifiInfo);
                        }
                    }
                    result.success(wifiInfoItem);
                }
                break;
        }
        return unit;
    }
}
