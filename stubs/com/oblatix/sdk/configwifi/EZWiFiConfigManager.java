/*
 * Stand-in (stubs/) for the absent Wi-Fi config SDK, acting on the virtual cloud
 * (com.videogo.cloud.VirtualCloud). A device waiting for Wi-Fi hears smart or mixed configuration
 * and joins the router; AP configuration reaches it on its hotspot. Either way the callback gets,
 * a second apart, CONNECTING_SENT_CONFIGURATION_TO_DEVICE (AP only), CONNECTED_TO_WIFI and
 * CONNECTED_TO_PLATFORM. A device that is not waiting never answers smart or mixed configuration;
 * AP configuration to a hotspot that is not there fails with DEVICE_HOTSPOT_NOT_FOUND, and with a
 * verify code that is not the device's with VERIFY_CODE_ERROR.
 */
package com.oblatix.sdk.configwifi;

import android.app.Application;

import com.oblatix.sdk.configwifi.ap.ApConfigParam;
import com.oblatix.sdk.configwifi.common.EZConfigWifiCallback;
import com.oblatix.sdk.configwifi.mixedconfig.MixedConfigParam;
import com.oblatix.sdk.configwifi.smartconfig.SmartConfigParam;
import com.videogo.cloud.VirtualCloud;

import java.util.ArrayList;
import java.util.List;

public class EZWiFiConfigManager {
    private static final List<Runnable> smartSteps = new ArrayList<>();
    private static final List<Runnable> mixedSteps = new ArrayList<>();
    private static final List<Runnable> apSteps = new ArrayList<>();

    private static volatile boolean showLog;

    public static void showLog(boolean show) {
        showLog = show;
    }

    public static void startSmartConfig(Application application, SmartConfigParam param, EZConfigWifiCallback callback) {
        stopSmartConfig();
        broadcast(smartSteps, param.deviceSerial, param.routerWifiSsid, param.routerWifiPwd, callback);
    }

    public static void stopSmartConfig() {
        VirtualCloud.get().cancelSteps(smartSteps);
    }

    public static void startMixedConfig(Application application, MixedConfigParam param, EZConfigWifiCallback callback) {
        stopMixedConfig();
        broadcast(mixedSteps, param.deviceSerial, param.routerWifiSsid, param.routerWifiPwd, callback);
    }

    public static void stopMixedConfig() {
        VirtualCloud.get().cancelSteps(mixedSteps);
    }

    public static void startAPConfig(Application application, final ApConfigParam param, final EZConfigWifiCallback callback) {
        stopAPConfig();
        final VirtualCloud.Device device = VirtualCloud.get().find(param.deviceSerial);
        if (device == null || !device.apMode || !device.hotspotSsid().equals(param.deviceHotspotSsid)) {
            VirtualCloud.get().schedule(apSteps, () -> callback.onError(EZConfigWifiErrorEnum.DEVICE_HOTSPOT_NOT_FOUND.code,
                    "device hotspot not found"));
            return;
        }
        if (!device.verifyCode.equals(param.deviceVerifyCode)) {
            VirtualCloud.get().schedule(apSteps, () -> callback.onError(EZConfigWifiErrorEnum.VERIFY_CODE_ERROR.code,
                    "wrong verify code"));
            return;
        }
        VirtualCloud.get().schedule(apSteps,
                () -> callback.onInfo(EZConfigWifiInfoEnum.CONNECTING_SENT_CONFIGURATION_TO_DEVICE.code,
                        "sent configuration to device"),
                () -> {
                    synchronized (VirtualCloud.get()) {
                        device.joinWifi(param.routerWifiSsid, param.routerWifiPwd);
                    }
                    callback.onInfo(EZConfigWifiInfoEnum.CONNECTED_TO_WIFI.code, "connected to wifi");
                },
                () -> callback.onInfo(EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code, "connected to platform"));
    }

    public static void stopAPConfig() {
        VirtualCloud.get().cancelSteps(apSteps);
    }

    private static void broadcast(List<Runnable> steps, String serial, final String ssid, final String password,
                                  final EZConfigWifiCallback callback) {
        final VirtualCloud.Device device = VirtualCloud.get().find(serial);
        if (device == null || !device.apMode) {
            return;
        }
        VirtualCloud.get().schedule(steps,
                () -> {
                    synchronized (VirtualCloud.get()) {
                        device.joinWifi(ssid, password);
                    }
                    callback.onInfo(EZConfigWifiInfoEnum.CONNECTED_TO_WIFI.code, "connected to wifi");
                },
                () -> callback.onInfo(EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code, "connected to platform"));
    }
}
