/*
 * Serves two callback roles through two untyped fields, key and payload, whose meaning depends on
 * the role the caller uses. As a provisioning attempt, key holds a shared AtomicBoolean and
 * payload the wrapped attempt. As a device-info callback, key holds the device id and payload the
 * channel result, and it replies with a capability map for talk, PTZ, presets and video levels.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.Resolution;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean;

import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

// Either chains a provisioning attempt behind a flag or replies with the device capabilities.
public final class DeviceCapabilityCallback
        implements HikApWifiProvisioner.Attempt,
                   TplinkMethodHandler.DeviceInfoCallback {
  public final Serializable key;
  public final Object payload;

  public DeviceCapabilityCallback(Serializable serial, Object context) {
    this.key = serial;
    this.payload = context;
  }

  /**
   * Short-circuits: the wrapped attempt is not consulted once the shared flag is cleared.
   */
  public boolean isActive() {
    return ((AtomicBoolean) key).get()
        && ((HikApWifiProvisioner.Attempt) payload).isActive();
  }

  public void onDeviceInfo(SMBCloudSDKDeviceInfoBean info) {
    String deviceId = (String) key;
    MethodChannel.Result result = (MethodChannel.Result) payload;
    int[] recordTypes = TplinkMethodHandler.recordTypes;
    HashMap<String, Object> cap = new HashMap<String, Object>();
    // A null info yields false for both talk and PTZ rather than an error.
    cap.put(
        "supportTalk",
        info != null
            && (info.isDeviceSupportSpeech()
                || info.isParentDeviceSupportSpeech()));
    cap.put(
        "supportPtz",
        info != null
            && (info.isDeviceSupportPTZOrMotor() || info.isSupportZoom()));
    cap.put("supportPreset", Boolean.valueOf(false));
    // VGA and HD are always offered. The third stream is added only when the cached region-device
    // record reports support for it, so a device absent from the local database gets exactly two
    // levels.
    ArrayList<Integer> levels = new ArrayList<Integer>();
    levels.add(Integer.valueOf(Resolution.VGA.getValue()));
    levels.add(Integer.valueOf(Resolution.HD.getValue()));
    SMBCloudSDKRegionDeviceBean cached =
        SMBCloudSDKContext.INSTANCE.getMonitorInfoFromDB(deviceId);
    if (cached != null && cached.isSupportExStream(Resolution.THIRD.getValue())) {
      levels.add(Integer.valueOf(Resolution.THIRD.getValue()));
    }
    cap.put("supportedVideoLevels", levels);
    result.success(cap);
  }
}
