/*
 * Runs either a result-delivery step or the native push initialization worker, chosen by which
 * constructor built it. The worker checks the plugin's state and build metadata, initializes the
 * EMAS push factory and creates notification channels. It then goes through the shared
 * YqmPushPlugin.registrationGate so that overlapping initializations share one registration
 * attempt. Outcomes reach Flutter through the StartupTrace, either by its success and error calls
 * or by a MainThreadDispatcher completion when registration has already finished.
 */
package com.galviren.yqm.pushadapter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushInitConfig;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * Either delivers a success result through a startup trace (mode 0) or runs
 * the native push initialization worker for a plugin (mode 1).
 */
public final class PushInitTask implements Runnable {

    /**
     * Used by both modes for stage logs and for answering the pending result.
     */
    public final StartupTrace trace;
    /**
     * Mode 0 holds the success value; mode 1 holds the YqmPushPlugin to initialize.
     */
    public final Object payload;
    public final int mode;

    public PushInitTask(StartupTrace trace, Object result) {
        this.mode = 0;
        this.trace = trace;
        this.payload = result;
    }

    public PushInitTask(YqmPushPlugin plugin, StartupTrace trace) {
        this.mode = 1;
        this.payload = plugin;
        this.trace = trace;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
            StartupTrace trace = this.trace;
            final Object result = this.payload;
            // Boolean results add their value to the stage text, so true logs "RESULT_SUCCESS
            // value=true", while null or any other type logs just "RESULT_SUCCESS".
            trace.logStage("RESULT_SUCCESS"
                    + (result instanceof Boolean
                            ? " value=" + result
                            : ""));
            trace.delegate.success(result);
                break;
            }
            // Every mode other than 0 runs the worker; only the second constructor builds one,
            // with mode 1.
            default: {
                final YqmPushPlugin plugin = (YqmPushPlugin) this.payload;
            final StartupTrace trace = this.trace;
            trace.logStage("WORKER_STARTED");
            // An attached plugin, set by an earlier completion or by the disabled path below,
            // answers success at once without initializing again.
            if (plugin.attached) {
                Log.i("YqmPush", "[PUSH_INIT_SKIP] "
                        + "native plugin is already initialized");
                trace.success(null);
                return;
            }
            // The push config builder takes an Application, so any other context type is rejected
            // with invalid_context before any metadata is read.
            if (!(plugin.appContext instanceof Application)) {
                trace.error("invalid_context",
                        "Push requires an Application context", null);
                return;
            }
            final Application application =
                    (Application) plugin.appContext;
            final String appKey = plugin.readMetaData("com.galviren.yqm.push.APP_KEY");
            final String appSecret = plugin.readMetaData("com.galviren.yqm.push.APP_SECRET");
            // The disabled check comes before the key check, so a disabled build succeeds even
            // without AppKey or AppSecret; "true" matches in any letter case.
            if ("true".equalsIgnoreCase(
                    plugin.readMetaData("com.galviren.yqm.push.DISABLED"))) {
                plugin.attached = true;
                Log.i("YqmPush", "[PUSH_INIT_DISABLED] "
                        + "push is disabled by build configuration");
                trace.success(null);
                return;
            }
            // Both values must pass isConcreteValue; otherwise the worker stops with
            // push_config_missing and the SDK is never initialized.
            if (!YqmPushPlugin.isConcreteValue(appKey) || !YqmPushPlugin.isConcreteValue(appSecret)) {
                Log.e("YqmPush", "[PUSH_INIT_CONFIG_MISSING] AppKey/AppSecret is unavailable");
                trace.error("push_config_missing",
                        "EMAS AppKey/AppSecret are required", null);
                return;
            }
            final CloudPushService cloudPushService;
            // Factory init, channel creation and service lookup share one catch, so a
            // RuntimeException from any of them ends the worker with push_initialization_exception
            // and logs only the exception class name.
            try {
                final PushInitConfig config = new PushInitConfig.Builder()
                        .application(application)
                        .appKey(appKey)
                        .appSecret(appSecret)
                        .build();
                trace.logStage("FACTORY_INIT_BEGIN");
                PushServiceFactory.init(config);
                trace.logStage("FACTORY_INIT_END");

                trace.logStage("NOTIFICATION_CHANNELS_BEGIN");
                plugin.createChannels();
                trace.logStage("NOTIFICATION_CHANNELS_END");
                cloudPushService =
                        PushServiceFactory.getCloudPushService();
                trace.logStage("SERVICE_READY");
            } catch (RuntimeException exception) {
                Log.e("YqmPush", "[PUSH_INIT_EXCEPTION] "
                        + exception.getClass().getSimpleName());
                trace.error("push_initialization_exception",
                        "Native EMAS initialization failed", null);
                return;
            }

                // One request object stands for this caller in the gate; it is created before the
                // lock is taken, so the synchronized block only reads and updates gate state.
                final YqmPushPlugin.InitializationRequest initializationRequest =
                        new YqmPushPlugin.InitializationRequest(
                                plugin,
                                application,
                                trace,
                                trace);
                PushRegistrationGate registrationGate = YqmPushPlugin.registrationGate;
                PushRegistrationGate.Action action;
                // The state check, the waiter add and the move to REGISTERING all happen under the
                // gate's lock, so only one caller per attempt gets START while overlapping callers
                // get WAIT.
                synchronized (registrationGate) {
                    if (registrationGate.state == PushRegistrationGate.State.REGISTERED) {
                        action = PushRegistrationGate.Action.REGISTERED;
                    } else {
                        // The request joins the shared waiter list; only the
                        // first one starts the registration attempt.
                        registrationGate.waiters.add(initializationRequest);
                        if (registrationGate.state == PushRegistrationGate.State.REGISTERING) {
                            action = PushRegistrationGate.Action.WAIT;
                        } else {
                            registrationGate.state = PushRegistrationGate.State.REGISTERING;
                            action = PushRegistrationGate.Action.START;
                        }
                    }
                }
                // An already finished registration bypasses the waiter list; the completion runs
                // inline when already on the main looper and is posted to it otherwise, so it runs
                // on the main thread either way.
                if (action == PushRegistrationGate.Action.REGISTERED) {
                                Log.i("YqmPush", "[PUSH_REGISTER_REUSE] "
                                        + "process registration is already complete");
                                trace.logStage("MAIN_COMPLETION_QUEUED");
                                final MainThreadDispatcher completion =
                                        new MainThreadDispatcher(
                                                initializationRequest,
                                                cloudPushService,
                                                "process_cache");
                                if (Looper.myLooper()
                                        == Looper.getMainLooper()) {
                                    completion.run();
                                } else {
                                    new Handler(Looper.getMainLooper())
                                            .post(completion);
                                }
                } else if (action == PushRegistrationGate.Action.WAIT) {
                                // This request has already entered the shared
                                // registration waiter list.
                                Log.i("YqmPush", "[PUSH_REGISTER_WAIT] "
                                        + "joined the active registration attempt");
                } else {
                                // The register call runs outside the lock, and its outcome arrives
                                // through a PushRegisterCallback built with this trace and
                                // service.
                                try {
                                    Log.i("YqmPush", "[PUSH_REGISTER_BEGIN] "
                                            + "requesting EMAS registration");
                                    trace.logStage("REGISTER_DISPATCH_BEGIN");
                                    cloudPushService.register(
                                            plugin.appContext,
                                            new PushRegisterCallback(trace, cloudPushService));
                                    trace.logStage("REGISTER_DISPATCH_END");
                                } catch (RuntimeException exception) {
                                    Log.e("YqmPush", "[PUSH_REGISTER_EXCEPTION] "
                                            + exception.getClass()
                                                    .getSimpleName());
                                    // A synchronous RuntimeException from register goes to
                                    // YqmPushPlugin.failRegistration with a fixed code and message
                                    // instead of to this trace; the request is already in the
                                    // shared waiter list by this point.
                                    YqmPushPlugin.failRegistration(
                                            "push_registration_exception",
                                            "Native EMAS registration failed");
                                }
                }
                break;
            }
        }
    }
}
