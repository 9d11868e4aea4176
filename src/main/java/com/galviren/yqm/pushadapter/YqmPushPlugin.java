/*
 * Bridges the push SDK and Flutter over one method channel. Initialize calls are queued as
 * PushInitTask on a single lazily started background HandlerThread. Registration outcomes then
 * resolve the waiters held in the static registrationGate on the main thread through
 * completeRegistration or failRegistration. Inbox calls read and write PushInboxStore preferences
 * under PushInboxStore.LOCK. Launch intents carrying yqm_push_event are turned into inbox events.
 * The static instance lets receivers and activities reach Flutter, and notifyFlutter sends nothing
 * while the channel is null.
 */
package com.galviren.yqm.pushadapter;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.galviren.yqm.pushadapter.NotificationChannels;
import com.galviren.yqm.pushadapter.DeviceIdRetryTask;

/** Owns the Flutter Push method channel and Activity intent forwarding. */
public final class YqmPushPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private static final String TAG = "YqmPush";
    private static final String CHANNEL_NAME = "com.galviren.yqm/yqm_push";
    private static final String KEY_APP_KEY = "com.galviren.yqm.push.APP_KEY";
    private static final String KEY_APP_SECRET = "com.galviren.yqm.push.APP_SECRET";
    /**
     * Shared by all plugin instances and guarded by synchronizing on itself; it holds the
     * registration state and the list of waiting initialize requests.
     */
    public static final PushRegistrationGate registrationGate =
            new PushRegistrationGate<>();
    /**
     * Volatile so receivers and activities running on other threads see the most recently attached
     * plugin.
     */
    public static volatile YqmPushPlugin instance;

    public Context appContext;
    public MethodChannel channel;
    public volatile boolean attached;
    public PushInboxStore inbox;
    /**
     * Created once and never quit, so every initialize call runs in order on the same thread.
     */
    public static Handler initializationWorker;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        appContext = binding.getApplicationContext();
        inbox = new PushInboxStore(appContext);
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
        // Published last, after the inbox and channel exist, so callers reading instance find a
        // usable channel.
        instance = this;
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (channel != null) channel.setMethodCallHandler(null);
        channel = null;
        // Cleared only if still this plugin, so detaching an older engine does not unset a newer
        // one.
        if (instance == this) instance = null;
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        // The current launch intent is consumed first; the listener handles intents that arrive
        // later while the activity lives.
        consumeLaunchIntent(binding.getActivity().getIntent());
        binding.addOnNewIntentListener(new PushIntentListener(this));
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() { }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Re-consuming is harmless because consumeLaunchIntent removed the extra the first time.
        onAttachedToActivity(binding);
    }

    @Override
    public final void onDetachedFromActivity() { }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "initialize":
                // The result is not answered here; it travels in the trace to the queued task and
                // is answered later.
                StartupTrace trace = new StartupTrace("push.emas", result);
                trace.logStage("WORKER_QUEUED");
                Handler worker;
                // The class lock makes concurrent initialize calls agree on one worker thread.
                synchronized (YqmPushPlugin.class) {
                    if (initializationWorker == null) {
                        HandlerThread thread = new HandlerThread("push-emas-init");
                        thread.start();
                        initializationWorker = new Handler(thread.getLooper());
                    }
                    worker = initializationWorker;
                }
                worker.post(new PushInitTask(this, trace));
                return;
            case "registerForNotifications":
                result.success(null);
                return;
            case "getAppCredentials":
                String appKey = readMetaData(KEY_APP_KEY);
                String appSecret = readMetaData(KEY_APP_SECRET);
                HashMap<String, String> credentials = null;
                // Both values must pass isConcreteValue, otherwise Flutter gets null; an
                // unreplaced placeholder such as ${APP_KEY} also gives null.
                if (isConcreteValue(appKey) && isConcreteValue(appSecret)) {
                    credentials = new HashMap<>();
                    credentials.put("appKey", appKey.trim());
                    credentials.put("appSecret", appSecret.trim());
                }
                result.success(credentials);
                return;
            case "getDeviceId":
                String deviceId = null;
                try {
                    // Any exception from the SDK is reported to Flutter as a null device id.
                    deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
                } catch (Exception ignored) { }
                result.success(deviceId);
                return;
            case "setAccountKey": {
                PushInboxStore store = inbox;
                String accountKey = call.<String>argument("accountKey");
                // commit writes synchronously while LOCK is held, so the account key cannot
                // interleave with other inbox updates.
                synchronized (PushInboxStore.LOCK) {
                    if (PushInboxStore.isNotBlank(accountKey)) {
                        store.prefs.edit().putString("accountKey", accountKey.trim()).commit();
                    } else {
                        store.prefs.edit().remove("accountKey").commit();
                    }
                }
                result.success(null);
                return;
            }
            case "listPending": {
                PushInboxStore store = inbox;
                ArrayList pending;
                synchronized (PushInboxStore.LOCK) {
                    ArrayList events = store.loadEvents(System.currentTimeMillis(), true);
                    // The loaded list is saved back in the same locked section before it is
                    // converted to maps for the channel.
                    store.saveEvents(events);
                    pending = new ArrayList();
                    for (Object event : events) {
                        pending.add(PushInboxStore.toHashMap((JSONObject) event));
                    }
                }
                result.success(pending);
                return;
            }
            case "bindPending":
                // Delegates to the store without taking LOCK here.
                inbox.updateAccountKey(
                        call.<String>argument("eventId"),
                        call.<String>argument("accountKey"));
                result.success(null);
                return;
            case "ack": {
                PushInboxStore store = inbox;
                String eventId = call.<String>argument("eventId");
                String disposition = call.<String>argument("disposition");
                // A blank eventId or a disposition other than ignored or consumed changes nothing,
                // yet the call still succeeds.
                if (PushInboxStore.isNotBlank(eventId)) {
                    synchronized (PushInboxStore.LOCK) {
                        String state;
                        if ("ignored".equals(disposition)) {
                            state = "ignored";
                        } else if ("consumed".equals(disposition)) {
                            state = "acknowledged";
                        } else {
                            state = null;
                        }
                        if (state != null) {
                            ArrayList events = store.loadEvents(System.currentTimeMillis(), false);
                            boolean save = true;
                            // Only the first event with a matching id is updated.
                            for (Object item : events) {
                                JSONObject event = (JSONObject) item;
                                if (!eventId.equals(event.optString("eventId"))) {
                                    continue;
                                }
                                try {
                                    event.put("state", state);
                                } catch (JSONException e) {
                                    // A failed put skips saving so the stored list is not
                                    // rewritten; when no event matches, the unchanged list is
                                    // saved.
                                    save = false;
                                }
                                break;
                            }
                            if (save) {
                                store.saveEvents(events);
                            }
                        }
                    }
                }
                result.success(null);
                return;
            }
            default:
                result.notImplemented();
        }
    }

    /** Rejects empty values and unresolved manifest placeholders. */
    public static boolean isConcreteValue(String value) {
        // Example: "  ${KEY} " and "   " are rejected, while " abc " passes and is trimmed by the
        // caller.
        return value != null && !value.trim().isEmpty() && !value.contains("${");
    }

    /**
     * Reads the application's manifest meta-data. Non-string values come back through toString, so
     * an integer 123 becomes "123". Any lookup failure returns null.
     */
    public final String readMetaData(String key) {
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Flutter method channels must be invoked on the platform main thread, hence the post to the
     * main looper; the channel is checked only when posting.
     */
    public final void notifyFlutter(String method, Serializable arguments) {
        if (channel == null) return;
        new Handler(Looper.getMainLooper()).post(
                new MainThreadDispatcher(2, method, this, arguments));
    }

    /**
     * Does nothing without an attached plugin; null title or body become empty strings.
     */
    public static void sendForegroundMessage(String title, String body, HashMap payload) {
        YqmPushPlugin active = instance;
        if (active == null) return;
        HashMap arguments = new HashMap();
        arguments.put("title", title == null ? "" : title);
        arguments.put("body", body == null ? "" : body);
        arguments.put("payload", payload);
        active.notifyFlutter("foregroundMessage", arguments);
    }

    /**
     * Removing the extra stops the same intent from adding the event twice, for example on
     * reattach. Returns true only when an event was taken.
     */
    public final boolean consumeLaunchIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("yqm_push_event")) return false;
        String raw = intent.getStringExtra("yqm_push_event");
        intent.removeExtra("yqm_push_event");
        JSONObject event = PushPayloads.parsePayload(raw);
        JSONObject payload = event.optJSONObject("payload") == null
                ? event : event.optJSONObject("payload");
        inbox.addEvent(
                event.optString("source", "notification_click"),
                event.optString("messageId"),
                event.optString("title"),
                event.optString("body"),
                payload);
        YqmPushPlugin active = instance;
        if (active != null) active.notifyFlutter("pendingChanged", null);
        return true;
    }

    /**
     * Marks the gate REGISTERED and takes a snapshot of the waiters under the lock, then resolves
     * them outside it. Each resolution runs inline when already on the main thread and is posted
     * there otherwise.
     */
    public static void completeRegistration(CloudPushService service, String source) {
        List<InitializationRequest> waiters;
        synchronized (registrationGate) {
            registrationGate.state = PushRegistrationGate.State.REGISTERED;
            waiters = registrationGate.waiters.isEmpty()
                    ? Collections.<InitializationRequest>emptyList()
                    : new ArrayList<>(registrationGate.waiters);
            registrationGate.waiters.clear();
        }
        Log.i(TAG, "[PUSH_REGISTER_READY] source=" + source + " waiters=" + waiters.size());
        for (InitializationRequest waiting : waiters) {
            waiting.trace.logStage("MAIN_COMPLETION_QUEUED");
            MainThreadDispatcher completion =
                    new MainThreadDispatcher(waiting, service, source);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                completion.run();
            } else {
                new Handler(Looper.getMainLooper()).post(completion);
            }
        }
    }

    /**
     * A null, blank or placeholder code becomes push_registration_failed. The gate goes back to
     * IDLE and each waiter snapshotted under the lock is failed on the main thread.
     */
    public static void failRegistration(String code, String message) {
        String errorCode = isConcreteValue(code) ? code : "push_registration_failed";
        List<InitializationRequest> waiters;
        synchronized (registrationGate) {
            registrationGate.state = PushRegistrationGate.State.IDLE;
            waiters = registrationGate.waiters.isEmpty()
                    ? Collections.<InitializationRequest>emptyList()
                    : new ArrayList<>(registrationGate.waiters);
            registrationGate.waiters.clear();
        }
        Log.e(TAG, "[PUSH_REGISTER_FAILED] code=" + errorCode + " waiters=" + waiters.size());
        for (InitializationRequest waiting : waiters) {
            MainThreadDispatcher failure =
                    new MainThreadDispatcher(1, errorCode, waiting, message);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                failure.run();
            } else {
                new Handler(Looper.getMainLooper()).post(failure);
            }
        }
    }

    /**
     * Each call schedules one DeviceIdRetryTask on the main thread after one second; a call with
     * attempt 11 or more only logs a timeout.
     */
    public final void scheduleDeviceIdRetry(
            CloudPushService service, String source, int attempt) {
        if (attempt > 10) {
            Log.e(TAG, "[PUSH_DEVICE_ID_TIMEOUT] source=" + source + " attempts=10");
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(
                new DeviceIdRetryTask(this, service, source, attempt), 1_000L);
    }

    public final void createChannels() {
        // Notification channels exist only from API 26, so older devices skip this entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager =
                (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        // Each row is channel id, user-visible name and description.
        String[][] channels = new String[][] {
            {"151124", "General tasks", "General pending work"},
            {"151123", "Store inspection", "Inspection tasks and results"},
            {"151121", "Learning", "Learning, training and exams"},
            {"151120", "Store operations", "Store operation tasks"},
            {"151118", "Work orders", "Work order updates"},
            {"151320", "Device status", "Device online and offline updates"}
        };
        for (String[] item : channels) {
            NotificationChannel channel = NotificationChannels.create(item[0], item[1]);
            NotificationChannels.setDescription(item[2], channel);
            NotificationChannels.applyDefaults(channel);
            // Creating a channel whose id already exists only updates its name and description, so
            // repeated calls are harmless.
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Everything needed to answer one initialize call once registration settles: the Flutter
     * result, the application, the plugin and the trace for stage logging.
     */
    public static final class InitializationRequest {
        final YqmPushPlugin plugin;
        final Application application;
        final MethodChannel.Result result;
        final StartupTrace trace;

        public InitializationRequest(
                YqmPushPlugin plugin,
                Application application,
                MethodChannel.Result result,
                StartupTrace trace) {
            this.plugin = plugin;
            this.application = application;
            this.result = result;
            this.trace = trace;
        }
    }
}
