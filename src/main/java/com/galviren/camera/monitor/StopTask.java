/*
 * Performs one SDK stop or unregister action chosen by kind, so each teardown step can be
 * scheduled as its own Runnable. Kinds 0 and 1 act on the SMB cloud SDK context, 2 and 3 stop
 * EZOpenSDK Wi-Fi configuration, and 4 and 5 stop EZWiFiConfigManager modes. Kind 6 stops a
 * download, 7 stops talk, and any other value clears the talk listener.
 */
package com.galviren.camera.monitor;

import com.oblatix.sdk.configwifi.EZWiFiConfigManager;
import com.lorreno.opensdk.media.LCOpenSDK_Download;
import com.lorreno.opensdk.media.LCOpenSDK_Talk;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.videogo.openapi.EZOpenSDK;

/**
 * 停止/解绑类 Runnable：按 kind 执行一项独立的 SDK 停止或解绑动作。
 */
public final class StopTask implements Runnable {

    public final int kind;

    public StopTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> SMBCloudSDKContext.INSTANCE.unRegisterNetworkChangeReceiver();
            case 1 -> SMBCloudSDKContext.INSTANCE.deInit();
            case 2 -> {
                EZOpenSDK instance = EZOpenSDK.getInstance();
                // Does nothing when getInstance returns null.
                if (instance != null) {
                    instance.stopAPConfigWifiWithSsid();
                }
            }
            case 3 -> {
                EZOpenSDK instance = EZOpenSDK.getInstance();
                if (instance != null) {
                    instance.stopConfigWiFi();
                }
            }
            case 4 -> EZWiFiConfigManager.stopMixedConfig();
            case 5 -> EZWiFiConfigManager.stopSmartConfig();
            case 6 -> LCOpenSDK_Download.stopDownload(0);
            case 7 -> LCOpenSDK_Talk.stopTalk();
            default -> LCOpenSDK_Talk.setListener(null);
        }
    }
}
