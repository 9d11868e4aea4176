/*
 * Runs one of three jobs, chosen by mode, as a Runnable meant for the main thread: finishing a
 * native push initialization, reporting its failure, or invoking a Flutter channel method. Three
 * generic fields carry each job's inputs, and what they hold changes with mode. Completion marks
 * the plugin attached and dispatches manufacturer push registrations unless
 * ThirdPushRegistrar.requested is already set. It then reads the device ID and either reports it
 * to Flutter or schedules a retry, and only then answers the pending result with success.
 */
package com.galviren.yqm.pushadapter;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;

import io.flutter.plugin.common.MethodChannel;

/**
 * Completes an initialization request successfully (mode 0), delivers its
 * failure (mode 1), or forwards a method call to Flutter (other modes).
 */
public final class MainThreadDispatcher implements Runnable {

    /**
     * Modes 0 and 1 hold the InitializationRequest here; any other mode holds the YqmPushPlugin
     * whose channel receives the call.
     */
    public final Object target;
    /**
     * Mode 0 holds the CloudPushService to read the device ID from, mode 1 the error message
     * String, and other modes the method arguments.
     */
    public final Object data;
    /**
     * Mode 0 holds the device ID source label that is logged and passed to the retry, mode 1 the
     * error code, and other modes the Flutter method name.
     */
    public final String name;
    public final int mode;

    /**
     * Generic constructor: mode 1 expects a request target, an error code as method and a String
     * message as arguments; any other nonzero mode expects a plugin target.
     */
    public MainThreadDispatcher(int mode, String method, Object target, Object arguments) {
        this.mode = mode;
        this.target = target;
        this.data = arguments;
        this.name = method;
    }

    /**
     * Builds a mode 0 completion, where source labels where the service came from, such as the
     * "process_cache" label used when registration had already finished.
     */
    public MainThreadDispatcher(YqmPushPlugin.InitializationRequest request, CloudPushService service, String source) {
        this.mode = 0;
        this.target = request;
        this.data = service;
        this.name = source;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                YqmPushPlugin.InitializationRequest request = (YqmPushPlugin.InitializationRequest) target;
                CloudPushService service = (CloudPushService) data;
                String deviceIdSource = name;
                request.trace.logStage(
                        "MAIN_COMPLETION_STARTED");
                // Set first so that a later PushInitTask on this plugin sees attached and skips
                // initialization.
                request.plugin.attached = true;
                request.trace.logStage("VENDOR_REGISTER_BEGIN");
                Application application = request.application;
                // Locking on ThirdPushRegistrar.class and checking requested inside the lock lets
                // only one completion dispatch vendor registrations, even when several run
                // concurrently.
                synchronized (ThirdPushRegistrar.class) {
                    if (ThirdPushRegistrar.requested) {
                        Log.i("YqmPush", "[PUSH_VENDOR_SKIP] manufacturer registration already requested");
                    } else {
                        Log.i("YqmPush", "[PUSH_VENDOR_BEGIN] registering configured manufacturer channels");
                        String xiaomiId = ThirdPushRegistrar.readMetaData(application, "com.xiaomi.push.id");
                        String xiaomiKey = ThirdPushRegistrar.readMetaData(application, "com.xiaomi.push.key");
                        // Each vendor is registered only when every one of its required metadata
                        // keys has a value; a missing key logs a skip for that vendor and leaves
                        // the others unaffected.
                        if (ThirdPushRegistrar.hasValue(xiaomiId) && ThirdPushRegistrar.hasValue(xiaomiKey)) {
                            // The last argument picks the VendorPushTask branch (0 Xiaomi, 1 OPPO,
                            // 2 Meizu); ManufacturerPushTask uses 0 vivo, 1 Huawei, 2 Honor.
                            ThirdPushRegistrar.register("xiaomi", new VendorPushTask(application, xiaomiId, xiaomiKey, 0));
                        } else {
                            ThirdPushRegistrar.logSkipped("xiaomi");
                        }
                        String oppoKey = ThirdPushRegistrar.readMetaData(application, "com.oppo.push.key");
                        String oppoSecret = ThirdPushRegistrar.readMetaData(application, "com.oppo.push.secret");
                        if (ThirdPushRegistrar.hasValue(oppoKey) && ThirdPushRegistrar.hasValue(oppoSecret)) {
                            ThirdPushRegistrar.register("oppo", new VendorPushTask(application, oppoKey, oppoSecret, 1));
                        } else {
                            ThirdPushRegistrar.logSkipped("oppo");
                        }
                        // vivo, Huawei and Honor only need their metadata to be present here,
                        // because their register calls take just the Application.
                        if (ThirdPushRegistrar.hasValue(ThirdPushRegistrar.readMetaData(application, "com.vivo.push.api_key"))
                                && ThirdPushRegistrar.hasValue(ThirdPushRegistrar.readMetaData(application, "com.vivo.push.app_id"))) {
                            ThirdPushRegistrar.register("vivo", new ManufacturerPushTask(application, 0));
                        } else {
                            ThirdPushRegistrar.logSkipped("vivo");
                        }
                        String meizuId = ThirdPushRegistrar.readMetaData(application, "com.meizu.push.id");
                        String meizuKey = ThirdPushRegistrar.readMetaData(application, "com.meizu.push.key");
                        if (ThirdPushRegistrar.hasValue(meizuId) && ThirdPushRegistrar.hasValue(meizuKey)) {
                            ThirdPushRegistrar.register("meizu", new VendorPushTask(application, meizuId, meizuKey, 2));
                        } else {
                            ThirdPushRegistrar.logSkipped("meizu");
                        }
                        if (ThirdPushRegistrar.hasValue(ThirdPushRegistrar.readMetaData(application, "com.huawei.hms.client.appid"))) {
                            ThirdPushRegistrar.register("huawei", new ManufacturerPushTask(application, 1));
                        } else {
                            ThirdPushRegistrar.logSkipped("huawei");
                        }
                        if (ThirdPushRegistrar.hasValue(ThirdPushRegistrar.readMetaData(application, "com.hihonor.push.app_id"))) {
                            ThirdPushRegistrar.register("honor", new ManufacturerPushTask(application, 2));
                        } else {
                            ThirdPushRegistrar.logSkipped("honor");
                        }
                        // Set even when every vendor was skipped, so later completions do not
                        // recheck the metadata.
                        ThirdPushRegistrar.requested = true;
                        Log.i("YqmPush", "[PUSH_VENDOR_COMPLETE] manufacturer registration requests dispatched");
                    }
                }
                request.trace.logStage("VENDOR_REGISTER_END");

                String deviceId = null;
                // A RuntimeException from getDeviceId is logged by class name only and leaves
                // deviceId null, which falls into the retry branch below.
                try {
                    deviceId = service.getDeviceId();
                } catch (RuntimeException exception) {
                    Log.w("YqmPush",
                            "[PUSH_DEVICE_ID_FAILED] "
                                    + exception.getClass().getSimpleName());
                }
                request.trace.logStage("DEVICE_ID_READ_END");
                // Only the source and the trimmed length are logged, never the ID itself; for
                // example, " abc " logs available=true length=3.
                Log.i("YqmPush", new StringBuilder("[PUSH_DEVICE_ID] source=")
                        .append(deviceIdSource)
                        .append(" ")
                        .append(!YqmPushPlugin.isConcreteValue(deviceId) ? "available=false"
                                : "available=true length=" + deviceId.trim().length())
                        .toString());
                // A usable ID goes straight to Flutter as deviceIdChanged; otherwise the plugin
                // schedules a retry against the same service and source, passing 1 as its last
                // argument.
                if (YqmPushPlugin.isConcreteValue(deviceId)) {
                    request.plugin.notifyFlutter("deviceIdChanged", deviceId);
                } else {
                    request.plugin.scheduleDeviceIdRetry(
                            service, deviceIdSource, 1);
                }
                Log.i("YqmPush", "[PUSH_CHANNEL_RESULT] "
                        + "initialize success delivered on main thread");
                // The initialize call is answered only after vendor registration has been
                // dispatched and the device ID step has run.
                request.result.success(null);
                break;
            }
            case 1: {
                YqmPushPlugin.InitializationRequest failedRequest = (YqmPushPlugin.InitializationRequest) target;
                String code = name;
                String message = (String) data;
                Log.i("YqmPush", "[PUSH_CHANNEL_RESULT] "
                        + "initialize failure delivered on main thread");
                // Failures routed through this branch always carry null details.
                failedRequest.result.error(code, message, null);
                break;
            }
            default: {
                YqmPushPlugin plugin = (YqmPushPlugin) target;
                String method = name;
                Object arguments = data;
                MethodChannel channel = plugin.channel;
                // With no channel attached, the call is dropped without any log.
                if (channel != null) {
                    channel.invokeMethod(method, arguments);
                }
                break;
            }
        }
    }
}
