/*
 * Carries one of three jobs to run off the main thread, chosen by kind from the constructor used,
 * and reuses the same fields for each job's inputs. Kind 0 hands a PTZ command to the Hikvision
 * cloud SDK and leaves the reply to PtzControlCallback. Kind 1 sets up the Lorreno environment,
 * token and open API, and records the outcome on the LcMethodHandler. Kind 2 sends an
 * unbound-device query using the token that kind 1 saved. Kinds 1 and 2 post every reply, success
 * or failure, through LcMethodHandler.mainHandler rather than answering the Result on the worker
 * thread.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.lorreno.opensdk.api.InitParams;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.mm.android.mobilecommon.openapi.CONST;
import com.mm.android.mobilecommon.openapi.HttpSend;
import com.mm.android.mobilecommon.openapi.TokenHelper;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Tagged worker task: Hikvision PTZ control (0), Lorreno SDK initialisation (1)
 * and Lorreno unbound device query (2).
 */
public final class BackgroundTask implements Runnable {
    /**
     * Only the constructors set this, to 0, 1 or 2; run() treats every value other than 0 and 1 as
     * the device query.
     */
    public final int kind;
    public final MethodChannel.MethodCallHandler owner;
    /**
     * arg1 to arg3, deviceId and deviceCodeModel hold different inputs for each kind, so the casts
     * in run() must match the mapping in the constructor that set them.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final String deviceId;
    public final String deviceCodeModel;
    public final MethodChannel.Result result;

    public BackgroundTask(HikCloudMethodHandler owner,
                   HikCloudMethodHandler.PlayerSession session,
                   PTZCommand command,
                   PTZAction action,
                   String deviceId,
                   String deviceCodeModel,
                   MethodChannel.Result result) {
        kind = 0; this.owner = owner; arg1 = session; arg2 = command; arg3 = action; this.deviceId = deviceId; this.deviceCodeModel = deviceCodeModel; this.result = result;
    }

    public BackgroundTask(LcMethodHandler owner,
                   StartupTrace startupTrace,
                   String host,
                   String appId,
                   String appSecret,
                   String token,
                   MethodChannel.Result result) {
        // For initialisation, deviceId carries the host, deviceCodeModel the app id, arg2 the
        // secret and arg3 the token, while arg1 is the trace.
        kind = 1; this.owner = owner; arg1 = startupTrace; this.deviceId = host; deviceCodeModel = appId; arg2 = appSecret; arg3 = token; this.result = result;
    }

    public BackgroundTask(LcMethodHandler owner,
                   String deviceId,
                   String deviceCodeModel,
                   String deviceModelName,
                   String ncCode,
                   String productId,
                   MethodChannel.Result result) {
        kind = 2; this.owner = owner; this.deviceId = deviceId; this.deviceCodeModel = deviceCodeModel; arg1 = deviceModelName; arg2 = ncCode; arg3 = productId; this.result = result;
    }

    @Override public void run() {
        switch (kind) {
            case 0 -> {
                HikCloudMethodHandler handler = (HikCloudMethodHandler) owner;
                HikCloudMethodHandler.PlayerSession session = (HikCloudMethodHandler.PlayerSession) arg1;
                PTZCommand command = (PTZCommand) arg2;
                PTZAction action = (PTZAction) arg3;
                // The reply for this kind comes from PtzControlCallback, which is given the
                // handler, both ids and the Result; nothing is posted from here.
                CloudOpenSDK.getInstance().controlPTZ(session.deviceSerial, session.channelNo, command, action, 1,
                        new PtzControlCallback(handler, deviceId, deviceCodeModel, result));
            }
            case 1 -> {
                LcMethodHandler handler = (LcMethodHandler) owner;
                StartupTrace trace = (StartupTrace) arg1;
                String host = deviceId;
                String appId = deviceCodeModel;
                String appSecret = (String) arg2;
                String token = (String) arg3;
                Handler mainHandler = LcMethodHandler.mainHandler;
                // Each BEGIN/END mark pair brackets one SDK step, so the trace shows which step a
                // hang or failure happened in.
                trace.mark("WORKER_STARTED");
                try {
                    trace.mark("MAKE_ENV_BEGIN");
                    CONST.makeEnv("https://".concat(host), appId, appSecret);
                    // The same token fills both TokenHelper fields; CloudJob's recovery and
                    // storage queries read subAccessToken.
                    TokenHelper.getInstance().accessToken = token;
                    TokenHelper.getInstance().subAccessToken = token;
                    trace.mark("MAKE_ENV_END");
                    trace.mark("SET_SYSTEM_BEGIN");
                    LCOpenSDK_Api.setSystem(appId, appSecret);
                    trace.mark("SET_SYSTEM_END");
                    trace.mark("INIT_OPEN_API_BEGIN");
                    int initOpenApi = LCOpenSDK_Api.initOpenApi(new InitParams(handler.appContext, host, token));
                    trace.mark("INIT_OPEN_API_END");
                    // Only a return code of 0 counts as success; on any other code sdkToken is
                    // cleared, so later device queries send a null token.
                    boolean initialized = initOpenApi == 0;
                    handler.sdkInitialized = initialized;
                    handler.sdkToken = initialized ? token : null;
                    handler.logDebug("initOpenApi completed code=" + initOpenApi + " initialized=" + handler.sdkInitialized);
                    trace.mark("RESULT_QUEUED");
                    mainHandler.post(new ActionRunnable(handler, 20, result));
                } catch (Throwable error) {
                    LcMethodHandler.logError("initOpenApi failed errorCode=LC_INIT_FAILED");
                    handler.sdkInitialized = false;
                    handler.sdkToken = null;
                    mainHandler.post(new LcErrorReporter(result, error, 1));
                }
            }
            default -> {
                LcMethodHandler handler = (LcMethodHandler) owner;
                String deviceModelName = (String) arg1;
                String ncCode = (String) arg2;
                String productId = (String) arg3;
                Handler mainHandler = LcMethodHandler.mainHandler;
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    // Uses the token stored by a successful initialisation; if initialisation
                    // failed or never ran, this value is null.
                    params.put("token", handler.sdkToken);
                    params.put("deviceId", deviceId);
                    params.put("deviceCodeModel", deviceCodeModel);
                    params.put("deviceModelName", deviceModelName);
                    params.put("ncCode", ncCode);
                    params.put("productId", productId);
                    JsonObject response = HttpSend.execute(params, CONST.METHOD_UNBINDDEVICEINFO, 10000);
                    HashMap<String, Object> info = new HashMap<>();
                    info.put("deviceId", deviceId);
                    LcMethodHandler.copyJsonString(response, info, "ability");
                    LcMethodHandler.copyJsonString(response, info, "bindStatus");
                    LcMethodHandler.copyJsonString(response, info, "catalog");
                    LcMethodHandler.copyJsonString(response, info, "status");
                    LcMethodHandler.copyJsonString(response, info, "wifiConfigMode");
                    LcMethodHandler.copyJsonString(response, info, "defaultWifiConfigMode");
                    // This field is copied as a Boolean, and only when the key exists and is not
                    // JSON null; the other fields go through copyJsonString.
                    if (response.has("wifiConfigModeOptional") && !response.get("wifiConfigModeOptional").isJsonNull()) {
                        info.put("wifiConfigModeOptional", response.get("wifiConfigModeOptional").getAsBoolean());
                    }
                    LcMethodHandler.copyJsonString(response, info, "deviceModelName");
                    LcMethodHandler.copyJsonString(response, info, "productId");
                    LcMethodHandler.copyJsonString(response, info, "softAPModeWifiName");
                    LcMethodHandler.copyJsonString(response, info, "softAPModeWifiVersion");
                    handler.logDebug("LC queryUnboundDeviceInfo result deviceId=" + deviceId + " ability=" + info.get("ability")
                            + " catalog=" + info.get("catalog") + " status=" + info.get("status")
                            + " wifiConfigMode=" + info.get("wifiConfigMode") + " defaultMode="
                            + info.get("defaultWifiConfigMode"));
                    mainHandler.post(new ProbeSuccessReply(result, info, 14));
                } catch (Throwable error) {
                    String message = error.getMessage();
                    // A null or blank message is replaced so that the Dart side always gets
                    // readable text.
                    if (message == null || message.trim().isEmpty()) {
                        message = "Failed to query Lorreno device";
                    }
                    LcMethodHandler.logError(TextHelpers.Concat.builderOf("LC queryUnboundDeviceInfo failed deviceId=", deviceId, " code=")
                            .append(LcMethodHandler.extractErrorCode(message)).toString());
                    // CloudJob kind 5 falls to its default branch, which answers result.error with
                    // the code extracted from this message.
                    mainHandler.post(new CloudJob(result, message, 5));
                }
            }
        }
    }
}
