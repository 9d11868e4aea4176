/*
 * Runs one of two device operations, chosen by kind, and sends every reply through
 * HikCloudMethodHandler.mainHandler as a reply runnable instead of calling the result directly.
 * Kind 0 probes a serial through EZOpenSDK and turns the SDK's code and probe info into a status
 * map of online state, bind state, capabilities and an optional hotspot prefix. Any other kind
 * activates a local device through EZHCNetDeviceSDK and reports failure with the Sadp last error.
 * Probe exceptions go to handler.postError.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.hikvision.sadp.Sadp;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZHCNetDeviceSDK;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public final class DeviceProbeTask implements Runnable {
    /**
     * 0 selects the probe; every other value selects activation.
     */
    public final int kind;
    public final HikCloudMethodHandler handler;
    public final String serial;
    /**
     * Probe verify code for kind 0, activation password for other kinds; when a probe returns no
     * info it is also echoed back as the model.
     */
    public final String verifyCode;
    public final MethodChannel.Result result;

    public DeviceProbeTask(HikCloudMethodHandler handler, String serial, String verifyCode, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.serial = serial;
        this.verifyCode = verifyCode;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                probeDeviceInfo(serial, verifyCode, result);
                return;
            default:
                activateLocalDevice(serial, verifyCode, result);
                return;
        }
    }

    private void probeDeviceInfo(String serial, String verifyCode, MethodChannel.Result result) {
        try {
            EZOpenSDK sdk = EZOpenSDK.getInstance();
            // A blank verify code is sent as null rather than as an empty string.
            EZProbeDeviceInfoResult probeResult = sdk.probeDeviceInfo(serial, HikCloudMethodHandler.isBlank(verifyCode) ? null : verifyCode);
            // A null probe result gives null info and sdkCode 0, so it is treated as a clean probe
            // with no info: offline, status 0, boundSelf and no capabilities.
            EZProbeDeviceInfo info = probeResult == null ? null : probeResult.getEZProbeDeviceInfo();
            BaseException baseException = probeResult == null ? null : probeResult.getBaseException();
            int sdkCode = baseException == null ? 0 : baseException.getErrorCode();
            // SDK error codes outside this list fail the probe.
            if (baseException != null && sdkCode != 120002 && sdkCode != 120017 && sdkCode != 120020 && sdkCode != 120021 && sdkCode != 120022 && sdkCode != 120023 && sdkCode != 120024 && sdkCode != 120029) {
                HikCloudMethodHandler.logError("probeDeviceInfo failed serial=" + serial + " sdkCode=" + sdkCode);
                String msg = baseException.getMessage();
                // Falls back to a fixed message when the exception carries no text.
                String errMsg = HikCloudMethodHandler.isBlank(msg) ? "设备状态查询失败" : msg;
                HikCloudMethodHandler.mainHandler.post(new ProbeErrorReply(result, sdkCode, errMsg, 2));
                return;
            }
            // Online for codes 120017, 120020, 120021 and 120022. Otherwise only code 0 can reach
            // the last clause, which needs info status 1. For example, code 120023 with info
            // status 1 is still offline.
            boolean isOnline = sdkCode == 120017
                    || sdkCode == 120020
                    || sdkCode == 120021
                    || sdkCode == 120022
                    || (sdkCode != 120002 && sdkCode != 120023 && sdkCode != 120024 && sdkCode != 120029 && info != null && info.getStatus() == 1);
            boolean supportsWifi = info != null && info.getSupportWifi() > 0;
            boolean supportsAp = (info != null && (info.getSupportAP() == 1 || info.getSupportAP() == 2));
            boolean supportsSoundWave = info != null && info.getSupportSoundWave() > 0;
            int supportApType = info != null ? info.getSupportAPType() : 0;
            // Without info, codes 120002, 120021 and 120023 report both Wi-Fi and AP support as
            // true.
            if (info == null && (sdkCode == 120002 || sdkCode == 120021 || sdkCode == 120023)) {
                supportsWifi = true;
                supportsAp = true;
            }
            String bindStatus;
            // Mapping: 120021, 120023 and 120002 give unbound; 120022 and 120024 give boundOther;
            // every other code that gets here (0, 120017, 120020, 120029) gives boundSelf.
            if (sdkCode == 120021 || sdkCode == 120023) {
                bindStatus = "unbound";
            } else if (sdkCode == 120022 || sdkCode == 120024) {
                bindStatus = "boundOther";
            } else if (sdkCode == 120002) {
                bindStatus = "unbound";
            } else {
                bindStatus = "boundSelf";
            }

            HashMap<String, Object> response = new HashMap<>();
            response.put("deviceSerial", serial);
            // An online device always reports status 1. Otherwise the info status is used, or 0
            // when info is null.
            response.put("status", isOnline ? 1 : (info == null ? 0 : info.getStatus()));
            response.put("isOnline", isOnline);
            response.put("bindStatus", bindStatus);
            response.put("supportsWifi", supportsWifi);
            response.put("supportsAp", supportsAp);
            response.put("supportSoundWave", supportsSoundWave);
            response.put("supportApType", supportApType);
            response.put("model", info == null ? verifyCode : info.getModel());
            String hotspotPrefix = null;
            // Only hotspot values 0, 1 and 2 map to a prefix. Other values or missing info leave
            // the key out of the map rather than storing null.
            if (info != null) {
                int deviceHotspot = info.getDeviceHotSpot();
                switch (deviceHotspot) {
                    case 0:
                        hotspotPrefix = "OBLATIX_";
                        break;
                    case 1:
                        hotspotPrefix = "SoftAP_";
                        break;
                    case 2:
                        hotspotPrefix = "CAMGO_";
                        break;
                }
            }
            if (hotspotPrefix != null) {
                response.put("hotspotSsidPrefix", hotspotPrefix);
            }
            HikCloudMethodHandler.logDebug("probeDeviceInfo result serial=" + serial
                    + " sdkCode=" + sdkCode
                    + " status=" + response.get("status")
                    + " isOnline=" + response.get("isOnline")
                    + " bindStatus=" + response.get("bindStatus")
                    + " model=" + response.get("model")
                    + " supportsWifi=" + response.get("supportsWifi")
                    + " supportsAp=" + response.get("supportsAp")
                    + " supportApType=" + response.get("supportApType")
                    + " supportSoundWave=" + response.get("supportSoundWave")
                    + " hotspotSsidPrefix=" + response.get("hotspotSsidPrefix"));
            HikCloudMethodHandler.mainHandler.post(new ProbeSuccessReply(result, response, 6));
        } catch (Exception e) {
            // Any exception, including one thrown by the SDK call, is reported as HK_PROBE_FAILED.
            HikCloudMethodHandler.logError("probeDeviceInfo exception serial=" + serial + " errorCode=HK_PROBE_FAILED");
            handler.postError(result, e, "HK_PROBE_FAILED", "设备状态查询失败");
        }
    }

    private void activateLocalDevice(String serial, String password, MethodChannel.Result result) {
        Handler mainHandler = HikCloudMethodHandler.mainHandler;
        // Only a return of 1 counts as success. Otherwise the Sadp last error is logged and posted
        // to DelayedAction, both as an argument and inside the map as sdkErrorCode.
        if (EZHCNetDeviceSDK.getInstance().activeDeviceWithSerial(serial, password) == 1) {
            HikCloudMethodHandler.logDebug("activateLocalDevice success serial=" + serial);
            mainHandler.post(new ResultReply(9, result));
        } else {
            int sdkError = Sadp.getInstance().SADP_GetLastError();
            HikCloudMethodHandler.logError("activateLocalDevice failed serial=" + serial + " sdkError=" + sdkError);
            HashMap<String, Object> response = new HashMap<>();
            response.put("sdkErrorCode", sdkError);
            mainHandler.post(new DelayedAction(sdkError, handler, result, response));
        }
    }
}
