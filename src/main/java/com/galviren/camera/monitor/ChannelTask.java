/*
 * Holds three deferred completions for the camera method handlers in one Runnable, selected by
 * kind. Kind 0 rebuilds a view's EZPlayer session. It drops stale requests, releases the old
 * session, and applies tokens, sound and the message handler. It then registers the new session in
 * host.sessions and queues a video-level task on host.executor. Kinds 1 and 2 finish device
 * queries for their handlers; each replies at most once, guarded by an AtomicBoolean, and kind 2
 * also cancels its timeout runnable on the main handler.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

// Tag-dispatched Runnable: the kind selects which body of run() is executed
// and the fields hold the arguments captured for that body.
public final class ChannelTask implements Runnable {
    public final int kind;
    public final Object owner;
    /**
     * A request generation for kinds 0 and 1, but the SDK error code for kind 2.
     */
    public final int code;
    public final Object state;
    public final Object arg;
    /**
     * Holds the device serial in kind 0, the ONVIF device in kind 1 and the MAC in kind 2.
     */
    public final Comparable extra;
    public final Object result;
    /**
     * The view id, QR code or project id, depending on kind.
     */
    public final String id;

    // kind 0: starts an Oblatix preview for a view while the request is still current.
    public ChannelTask(OblatixMethodHandler owner, String viewId, int generation, MethodCall call, String deviceSerial, Integer channelNo, OblatixVideoView view) {
        this.kind = 0;
        this.owner = owner;
        this.id = viewId;
        this.code = generation;
        this.state = call;
        this.extra = deviceSerial;
        this.arg = channelNo;
        this.result = view;
    }

    // kind 1: completes a private device query made by QR code.
    public ChannelTask(TplinkMethodHandler owner, int generation, Integer errorCode, DeviceBeanFromOnvif onvifDevice, String qrCode, AtomicBoolean done, MethodChannel.Result result) {
        this.kind = 1;
        this.owner = owner;
        this.code = generation;
        this.arg = errorCode;
        this.extra = onvifDevice;
        this.id = qrCode;
        this.state = done;
        this.result = result;
    }

    // kind 2: completes a private project device query made by MAC.
    public ChannelTask(PrivateProjectDeviceListCallback owner, int errorCode, TplinkPrivateProjectDeviceQuery state, ActionRunnable arg, MethodChannel.Result result, String projectId, String mac) {
        this.kind = 2;
        this.owner = owner;
        this.code = errorCode;
        this.state = state;
        this.arg = arg;
        this.result = result;
        this.id = projectId;
        this.extra = mac;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                OblatixMethodHandler host = (OblatixMethodHandler) this.owner;
                MethodCall call = (MethodCall) this.state;
                String deviceSerial = (String) this.extra;
                Integer channelNo = (Integer) this.arg;
                OblatixVideoView view = (OblatixVideoView) this.result;
                String viewId = this.id;
                // A newer request for the same view makes this one stale; it then exits without
                // touching sessions or sending any event.
                if (!host.isCurrentRequest(this.code, viewId)) {
                    return;
                }
                int resolvedChannelNo = channelNo == null ? 1 : channelNo;
                OblatixEventEmitter eventEmitter = host.eventEmitter;
                // The old session is removed and released before the SDK check, so even when the
                // SDK is missing the view ends up with no session.
                OblatixMethodHandler.Session oldSession = (OblatixMethodHandler.Session) host.sessions.remove(viewId);
                host.releaseSession(oldSession);
                EZOpenSDK sdk = EZOpenSDK.getInstance();
                if (sdk == null) {
                    MonitorLog.warning(
                            "MonitorOblatix",
                            "startPreview aborted: EZOpenSDK is not initialized"
                    );
                    // Reports the failure as an error event with code -1 rather than as a method
                    // reply.
                    eventEmitter.sendError(-1, viewId, "萤石 SDK 尚未初始化");
                    return;
                }
                // The argument keys differ from the local names: deviceToken feeds storageToken,
                // deviceTokenGlobal feeds deviceToken and deviceTokenVideo feeds deviceIp.
                String storageToken = (String) call.argument("deviceToken");
                String deviceToken = (String) call.argument("deviceTokenGlobal");
                String deviceIp = (String) call.argument("deviceTokenVideo");
                String streamToken = (String) call.argument("streamTokenLive");
                String playVerifyCode = (String) call.argument("verifyCode");
                Boolean requestedMuted = (Boolean) call.argument("initialMuted");
                // The two-argument token form is applied whenever storageToken is non-empty; the
                // four-argument form below can follow it.
                if (storageToken != null && !storageToken.isEmpty()) {
                    sdk.setDeviceToken(
                            deviceSerial,
                            storageToken
                    );
                }
                // The channel-scoped token is set only when both deviceToken and deviceIp are
                // non-empty; either one alone is not passed to the SDK but is still stored on the
                // session.
                if (
                        deviceToken != null && !deviceToken.isEmpty()
                        && deviceIp != null && !deviceIp.isEmpty()
                ) {
                    sdk.setDeviceToken(
                            deviceSerial,
                            resolvedChannelNo,
                            deviceToken,
                            deviceIp
                    );
                }
                EZPlayer newPlayer = sdk.createPlayer(
                        deviceSerial,
                        resolvedChannelNo
                );
                OblatixMethodHandler.Session session = new OblatixMethodHandler.Session(
                        viewId,
                        newPlayer,
                        deviceSerial,
                        resolvedChannelNo
                );
                session.storageToken = storageToken;
                session.deviceToken = deviceToken;
                session.deviceIp = deviceIp;
                // The session's streamToken comes from streamTokenTalk, while the local
                // streamToken applied to the player comes from streamTokenLive; the two are
                // distinct values.
                session.hotspotPassword = (String) call.argument("streamTokenRec");
                session.streamToken = (String) call.argument("streamTokenTalk");
                session.playVerifyCode = playVerifyCode;
                // Registered before the surface, sound and handler are set up, so the map already
                // points at the new session while it is being configured.
                host.sessions.put(viewId, session);
                OblatixMethodHandler.setSurfaceTexture(
                        session,
                        view.surfaceTexture
                );
                if (streamToken != null && !streamToken.isEmpty()) {
                    newPlayer.setStreamToken(streamToken);
                }
                if (playVerifyCode != null && !playVerifyCode.isEmpty()) {
                    newPlayer.setPlayVerifyCode(playVerifyCode);
                }
                // Sound starts muted unless initialMuted is explicitly false: null gives true,
                // true gives true, false gives false.
                session.muted = requestedMuted == null || requestedMuted;
                if (session.muted) {
                    newPlayer.closeSound();
                } else {
                    newPlayer.openSound();
                }
                // The muted state is emitted once here, before any status event.
                eventEmitter.sendMuted(viewId, session.muted);
                // Player messages are delivered on the application's main looper to an
                // OblatixTalkMessageHandler bound to this view and session.
                newPlayer.setHandler(new Handler(
                        host.application.getMainLooper(),
                        new OblatixTalkMessageHandler(
                                host,
                                viewId,
                                session,
                                1
                        )
                ));
                // The connecting status goes out before the video-level task is queued.
                eventEmitter.sendStatus(viewId, "connecting");
                String definition = (String) call.argument("definition");
                // superHd -> 3, hd -> 2, anything else -> 0
                int levelCandidate = "superHd".equals(definition) ? 3 : "hd".equals(definition) ? 2 : 0;
                // Each level change takes a new request id from host.nextRequestId for this view;
                // the task gets both the numeric level and the raw definition string, for example
                // "hd" gives 2 and null gives 0.
                int levelRequestId = host.nextRequestId(viewId);
                host.executor.execute(
                        new SetVideoLevelTask(
                                host,
                                viewId,
                                levelRequestId,
                                session,
                                sdk,
                                deviceSerial,
                                resolvedChannelNo,
                                levelCandidate,
                                definition,
                                newPlayer
                        )
                );
                return;
            }

            case 1: {
                TplinkMethodHandler host = (TplinkMethodHandler) this.owner;
                Integer errorCode = (Integer) this.arg;
                DeviceBeanFromOnvif onvifDevice = (DeviceBeanFromOnvif) this.extra;
                AtomicBoolean done = (AtomicBoolean) this.state;
                MethodChannel.Result result = (MethodChannel.Result) this.result;
                // releaseDiscovery decides from the generation whether this result still counts;
                // when it returns false the task ends with no reply.
                if (!host.releaseDiscovery(this.code)) {
                    return;
                }
                int code = errorCode;
                // A success code with a null device still counts as a failure.
                boolean success = SMBCloudSDKContext.INSTANCE.isRequestSuccess(code) && onvifDevice != null;
                if (success) {
                    // The cache is updated before the done check, so a successful result is cached
                    // even when another path already replied.
                    host.cachedOnvifDevice = onvifDevice;
                    host.cachedQrCode = this.id;
                }
                // Only the first path to set done replies to Flutter.
                if (!done.compareAndSet(false, true)) {
                    return;
                }
                if (!success) {
                    TplinkMethodHandler.logDebug(
                            "queryPrivateDevice failed qrCode=" + this.id
                                    + " projectId=" + host.projectId
                                    + " errorCode=" + errorCode
                                    + " message=" + SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(code)
                    );
                    // The error's details are the raw errorCode, and its message comes from the
                    // SDK's error table.
                    result.error("PRIVATE_DEVICE_NOT_FOUND", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(code), errorCode);
                    return;
                }
                TplinkMethodHandler.logDebug(
                        "queryPrivateDevice success qrCode=" + this.id
                                + " projectId=" + host.projectId
                                + " device=" + TplinkMethodHandler.onvifDeviceToMap(onvifDevice)
                );
                result.success(TplinkMethodHandler.onvifDeviceToMap(onvifDevice));
                return;
            }

            default: {
                // Here code is the query's SDK error code; the match set, done flag and timeout
                // runnable come from the TplinkPrivateProjectDeviceQuery passed in.
                PrivateProjectDeviceListCallback host = (PrivateProjectDeviceListCallback) this.owner;
                int code = this.code;
                TplinkPrivateProjectDeviceQuery query = (TplinkPrivateProjectDeviceQuery) this.state;
                AtomicBoolean done = query.done;
                ConcurrentHashMap.KeySetView<String, Boolean> matches = query.matchedDevices;
                ActionRunnable timeoutTask = (ActionRunnable) this.arg;
                MethodChannel.Result result = (MethodChannel.Result) this.result;
                String projectId = this.id;
                String mac = (String) this.extra;
                Handler mainHandler = host.handler.mainHandler;
                // A failed query must still win the done flag before it cancels the timeout and
                // replies.
                if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(code)) {
                    if (done.compareAndSet(false, true)) {
                        mainHandler.removeCallbacks(timeoutTask);
                        result.error("PRIVATE_PROJECT_DEVICE_QUERY_FAILED", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(code), code);
                    }
                    return;
                }
                // On success, losing the done race ends silently; the winner removes the timeout
                // runnable before replying.
                if (!done.compareAndSet(false, true)) {
                    return;
                }
                mainHandler.removeCallbacks(timeoutTask);
                // The match is decided by the set's size: 0 gives NOT_FOUND, 1 gives UNIQUE and 2
                // or more give AMBIGUOUS, for example two device ids for one MAC.
                TplinkPrivateProjectDeviceQuery.Match match = matches.isEmpty()
                        ? TplinkPrivateProjectDeviceQuery.Match.NOT_FOUND
                        : (matches.size() == 1 ? TplinkPrivateProjectDeviceQuery.Match.UNIQUE : TplinkPrivateProjectDeviceQuery.Match.AMBIGUOUS);
                TplinkMethodHandler.logDebug("queryPrivateProjectDevice result projectId=" + projectId + " mac=" + mac + " match=" + match + " deviceId=" + (matches.size() == 1 ? matches.iterator().next() : null));
                // Both non-unique outcomes reply with an error and null details, choosing code and
                // message by NOT_FOUND versus AMBIGUOUS.
                if (match != TplinkPrivateProjectDeviceQuery.Match.UNIQUE) {
                    boolean notFound = match == TplinkPrivateProjectDeviceQuery.Match.NOT_FOUND;
                    result.error(
                            notFound ? "PRIVATE_PROJECT_DEVICE_NOT_FOUND" : "PRIVATE_PROJECT_DEVICE_AMBIGUOUS",
                            notFound ? "Device not found in the current project" : "Multiple devices match this MAC in the current project",
                            null
                    );
                    return;
                }
                Map<String, Object> response = new HashMap<>();
                // Reached only for UNIQUE, so the size check holds and the single device id is
                // returned.
                response.put("deviceId", matches.size() == 1 ? matches.iterator().next() : null);
                result.success(response);
                return;
            }
        }
    }
}
