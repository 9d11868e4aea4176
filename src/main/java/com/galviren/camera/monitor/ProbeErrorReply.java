/*
 * Runnable with two jobs. Kind 1 asks the cloud SDK for the device's info and builds a capability
 * map, then posts either ProbeSuccessReply or ResultReply through
 * HikCloudMethodHandler.mainHandler. Every other kind fails the result straight away, sending
 * cameraNo as the error code text and serial as the message.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ProbeErrorReply implements Runnable {
    public final int kind;

    public final MethodChannel.Result result;

    public final int cameraNo;

    public final String serial;

    public ProbeErrorReply(MethodChannel.Result result, int cameraNo, String serial, int kind) {
        this.kind = kind;
        this.result = result;
        this.cameraNo = cameraNo;
        this.serial = serial;
    }

    /**
     * Always builds the capability probe; its serial-then-cameraNo order differs from the
     * four-argument constructor.
     */
    public ProbeErrorReply(MethodChannel.Result result, String serial, int cameraNo) {
        this.kind = 1;
        this.serial = serial;
        this.cameraNo = cameraNo;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Example: cameraNo 3 and serial "offline" give error("3", "offline", null).
                result.error(String.valueOf(cameraNo), serial, null);
                return;
            case 1: {
                Handler handler = HikCloudMethodHandler.mainHandler;
                try {
                    EZDeviceInfo deviceInfo = CloudOpenSDK.getEZDeviceInfo(serial);
                    HashMap capabilities = new HashMap();
                    // A null device info still produces a success reply, carrying an empty map.
                    if (deviceInfo != null) {
                        capabilities.put("supportTalk", deviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport);
                        boolean supportPtz = deviceInfo.isSupportPTZ();
                        capabilities.put("supportPtz", supportPtz);
                        // Preset support is reported as the same value as PTZ support.
                        capabilities.put("supportPreset", supportPtz);
                        ArrayList<Integer> videoLevels = new ArrayList<>();
                        List<EZCameraInfo> cameraInfoList = deviceInfo.getCameraInfoList();
                        if (cameraInfoList != null) {
                            // Only the first camera matching the requested channel is inspected.
                            for (EZCameraInfo cameraInfo : cameraInfoList) {
                                if (cameraInfo.getCameraNo() != cameraNo) {
                                    continue;
                                }
                                List<EZVideoQualityInfo> qualityInfos = cameraInfo.getVideoQualityInfos();
                                if (qualityInfos != null) {
                                    for (EZVideoQualityInfo qualityInfo : qualityInfos) {
                                        // Levels are added in the order the SDK lists them.
                                        videoLevels.add(Integer.valueOf(qualityInfo.getVideoLevel()));
                                    }
                                }
                                break;
                            }
                        }
                        // The key is omitted rather than sent as an empty list, e.g. when no
                        // camera matches cameraNo or it has no quality list.
                        if (!videoLevels.isEmpty()) {
                            capabilities.put("supportedVideoLevels", videoLevels);
                        }
                    }
                    handler.post(new ProbeSuccessReply(result, capabilities, 5));
                } catch (BaseException e) {
                    // A BaseException from the lookup is not propagated; it becomes a ResultReply
                    // of kind 10 posted to the same handler.
                    handler.post(new ResultReply(10, result));
                }
                return;
            }
            default:
                result.error(String.valueOf(cameraNo), serial, null);
                return;
        }
    }
}
