/*
 * Packs an action code with a target and an argument so one Runnable type can carry many deferred
 * steps. These steps include emitting an event map to a sink, completing or failing a pending
 * reply, releasing a session, starting or timing out a search, refreshing authentication, and
 * toggling a window's secure flag. The fields are set once by a constructor. run switches on
 * action and casts target and argument to the types that case expects, so a mismatched pair fails
 * with ClassCastException only when run. Codes outside 0 to 22 fall to the default branch.
 */
package com.galviren.camera.monitor;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Runs one action on target with argument, selected by action. 按 action 使用 argument 对 target 执行一个动作。
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run; the four-argument constructor fixes it at 8, and the
     * three-argument constructor takes any value.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * Builds the Wi-Fi list timeout step (action 8), with the pending result as target and the
     * device IP as argument, the IP being used only in the log line.
     */
    public ActionRunnable(LcMethodHandler handler, LcMethodHandler.PendingResult pending, String deviceIp) {
        this.action = 8;
        this.target = pending;
        this.argument = deviceIp;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                OblatixEventEmitter eventEmitter = (OblatixEventEmitter) target;
                HashMap<String, Object> payload = (HashMap<String, Object>) argument;
                EventChannel.EventSink eventSink = eventEmitter.sink;
                // A null sink means no listener is attached, so the event is dropped rather than
                // queued.
                if (eventSink != null) {
                    eventSink.success(payload);
                }
                break;
            }
            case 1:
                ((OblatixMethodHandler) target).releaseSession((OblatixMethodHandler.Session) argument);
                break;
            case 2:
                ((OblatixMethodHandler.DownloadTask) target).result.error("download_cancelled", (String) argument, null);
                break;
            case 3:
                ((HikCloudMethodHandler.DownloadTask) target).result.error("download_cancelled", (String) argument, null);
                break;
            case 4: {
                LanNetworkConfig config = (LanNetworkConfig) target;
                MethodChannel.Result result = (MethodChannel.Result) argument;
                // Replies through ResultReply code 19 posted on the config's main handler rather
                // than calling result on this thread.
                config.mainHandler.post(new ResultReply(19, result));
                break;
            }
            case 5: {
                LcDeviceInitSearch.Request request = (LcDeviceInitSearch.Request) target;
                TplinkFlipCallback callback = (TplinkFlipCallback) argument;
                // A request already marked finished is not started, and a start that throws is
                // logged and swallowed so this thread keeps running.
                if (!request.finished.get()) {
                    try {
                        ((LcDeviceInitSearch.NativeSearch) request.search).startSearch(callback);
                    } catch (RuntimeException | LinkageError e) {
                        LcDeviceInitSearch.logFailure("broadcast start", e);
                    }
                }
                break;
            }
            case 6:
                ((LcMethodHandler.DownloadTask) target).result.error("download_cancelled", (String) argument, null);
                break;
            case 7:
                ((LcMethodHandler) target).releaseViewSession((LcMethodHandler.Session) argument);
                break;
            case 8: {
                LcMethodHandler.PendingResult pending = (LcMethodHandler.PendingResult) target;
                String deviceIp = (String) argument;
                // Fails the pending result only if nothing completed it first, so a timeout after
                // a successful reply logs nothing and sends no error.
                if (!pending.isCompleted()) {
                    LcMethodHandler.logError("LC SoftAP wifi list timeout deviceIp=" + deviceIp + " errorCode=LC_WIFI_LIST_TIMEOUT");
                    pending.error("LC_WIFI_LIST_TIMEOUT", "Reading device Wi-Fi list timed out");
                }
                break;
            }
            case 9:
                ((LcMethodHandler.PendingResult) target).success(argument);
                break;
            case 10:
                ((StartupTrace) target).mark("WORKER_STARTED");
                // Exception and LinkageError from the worker become an INIT_ERROR reply carrying
                // the throwable's message; other Errors still propagate.
                try {
                    ((Runnable) argument).run();
                } catch (Exception|LinkageError e) {
                    ((StartupTrace) target).error("INIT_ERROR", e.getMessage(), null);
                }
                break;
            case 11: {
                StartupTrace trace = (StartupTrace) target;
                // Example: argument Boolean.TRUE marks "RESULT_SUCCESS value=true", while a map or
                // null marks just "RESULT_SUCCESS"; the delegate then receives the argument
                // unchanged.
                trace.mark(new StringBuilder("RESULT_SUCCESS")
                        .append(argument instanceof Boolean ? " value=" + argument : "")
                        .toString());
                trace.delegate.success(argument);
                break;
            }
            case 12: {
                TplinkEventEmitter eventEmitter = (TplinkEventEmitter) target;
                HashMap<String, Object> payload = (HashMap<String, Object>) argument;
                EventChannel.EventSink eventSink = eventEmitter.eventSink;
                if (eventSink != null) {
                    eventSink.success(payload);
                }
                break;
            }
            case 13: {
                TplinkMethodHandler.PlayerSession session = (TplinkMethodHandler.PlayerSession) target;
                MethodChannel.Result result = (MethodChannel.Result) argument;
                // Reference comparison completes only the result still parked on the session;
                // clearing the field before success means a second run of the same step finds null
                // and does nothing.
                if (session.recordResult == result) {
                    session.recordResult = null;
                    result.success(null);
                }
                break;
            }
            case 14: {
                TplinkMethodHandler handler = (TplinkMethodHandler) target;
                TplinkMethodHandler.PlayerSession session = (TplinkMethodHandler.PlayerSession) argument;
                // Refreshes only while the session is still the one registered for its viewId and
                // the login generation has not moved since it was issued; otherwise the step is
                // stale and skipped.
                if (handler.playerSessions.get(session.viewId) == session
                        && session.issuedLoginGeneration == handler.loginGeneration) {
                    handler.refreshAuthentication(session.issuedAuthGeneration, new NoopCompletion(0));
                }
                break;
            }
            case 15: {
                TplinkPrivateProjectDeviceQuery query = (TplinkPrivateProjectDeviceQuery) target;
                MethodChannel.Result result = (MethodChannel.Result) argument;
                // Only the first party to flip done may reply, so the timeout error goes out only
                // if the query has not already finished.
                if (query.done.compareAndSet(false, true)) {
                    result.error("PRIVATE_PROJECT_DEVICE_QUERY_TIMEOUT", "Private project device query timed out", null);
                }
                break;
            }
            case 16:
                ((TplinkMethodHandler.PendingResult) target).success(argument);
                break;
            case 17: {
                HikCloudEventEmitter eventEmitter = (HikCloudEventEmitter) target;
                HashMap<String, Object> payload = (HashMap<String, Object>) argument;
                EventChannel.EventSink eventSink = eventEmitter.eventSink;
                if (eventSink != null) {
                    eventSink.success(payload);
                }
                break;
            }
            case 18:
                ((HikCloudMethodHandler) target).resetSearch(true);
                HikCloudMethodHandler.mainHandler.post(new ResultReply(18, (MethodChannel.Result) argument));
                break;
            case 19: {
                LcEventEmitter eventEmitter = (LcEventEmitter) target;
                HashMap<String, Object> payload = (HashMap<String, Object>) argument;
                EventChannel.EventSink eventSink = eventEmitter.eventSink;
                if (eventSink != null) {
                    eventSink.success(payload);
                }
                break;
            }
            case 20:
                ((MethodChannel.Result) argument).success(((LcMethodHandler) target).sdkInitialized);
                break;
            case 21:
                ((ConnectivityManager) target).unregisterNetworkCallback((ConnectivityManager.NetworkCallback) argument);
                break;
            case 22: {
                MonitorPlugin plugin = (MonitorPlugin) target;
                Activity activity = (Activity) argument;
                // The flag follows the owner set: any remaining owner keeps FLAG_SECURE on, and it
                // is cleared only once the set is empty.
                if (plugin.secureWindowOwners.isEmpty()) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                break;
            }
            // Any action not matched above, including negative values, treats target as a
            // MethodChannel.Result and replies success with the argument.
            default:
                ((MethodChannel.Result) target).success(argument);
                break;
        }
    }

    public ActionRunnable(Object target, int action, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }
}
