package com.galviren.yqm.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.aliyun.emas.apm.gateway.ApmGateway;
import com.alibaba.sdk.android.push.PushCloud;

import io.flutter.embedding.android.FlutterActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the app under Robolectric as Android starts it (the Application from the manifest,
 * then the launcher activity, resumed), then the Dart side played from lines of a file or of
 * standard input. Each reply, error, event, native-to-Dart call, dialog, toast and started activity
 * is printed. The lines:
 * <pre>
 * call CHANNEL METHOD [JSON]    a method call from Dart
 * listen CHANNEL [JSON]         Dart listens to an event channel; cancel CHANNEL stops it
 * send CHANNEL [JSON]           a plain message (standard codec)
 * view ID VIEW_TYPE [JSON]      Dart creates a platform view
 * answer METHOD JSON            how Dart answers native calls of METHOD from now on
 * frame                         Dart shows its first frame
 * wait MS                       time passes
 * intent [JSON]                 a new intent with these extras reaches the current activity
 * start CLASS [JSON]            Android starts a declared activity with these extras
 * click TEXT                    a button of the shown dialog is pressed
 * back                          the back key: a shown dialog or popup takes it first, else the activity
 * backend                       the earlier screens' backend stand-in starts; SERVICE_IP_V1 names it; each
 *                               SMS it sends reaches the phone ("sms PHONE TEXT")
 * signin ACCOUNT PASSWORD COMPANY  signs in on it through the app's network layer, as the sign-in screens do
 *                               (the account's permission codes kept)
 * gateway JSON                  the settings the APM gateway stand-in answers from now on
 * meta KEY VALUE                a manifest meta-data value, as the build sets it (e.g. the push app key)
 * message JSON                  the push service sends this device a message {messageId, title, content}
 * notification JSON             the push service sends a notification {channelId, title, summary, extras}
 * tap [TITLE]                   the user taps the newest notification in the tray (or the one with TITLE)
 * home                          the user leaves the app: its activity stops, the app is in the background
 * allow / deny                  the user answers the permission prompt shown (the one on top)
 * grant PERMISSION...           the user allowed these permissions ahead (CAMERA: android.permission.CAMERA)
 * location LAT LNG              the phone is there: location on, a GPS fix reported
 * wifi join [SSID] / wifi fail  the phone joins the Wi-Fi network the app asked for (asked nothing: SSID,
 *                               as the user joins it), with an IPv4 address; or finds none
 * picture NAME [CODE]          the phone takes a picture NAME (a small JPEG; of a QR code holding CODE):
 *                               it is in the gallery
 * pick NAME                     the user picks picture NAME in the gallery app an activity opened (ACTION_PICK)
 * scan TEXT                     the user shows the live scan view on top a QR code holding TEXT
 * install play|xiaomi           Google Play or Xiaomi's store is put on the phone (it takes market:// links)
 * screen                        prints the window on top (a shown dialog or popup, else the activity; "secure"
 *                               when FLAG_SECURE): its shown texts, field hints, checked states, seek bars, pie
 *                               charts, tappable ids, list rows
 * tap TEXT | tap @ID            the user taps the shown view with that text or id (its clickable parent); a
 *                               disabled one takes the tap and does nothing ("! VIEW is disabled");
 *                               in the background, or when no view matches, a notification (above)
 * tap @LIST N                   the user taps row N of a list (RecyclerView, ListView), scrolled to
 * tap @LIST N TEXT|@ID          the user taps the view with that text or id in row N of a list
 * type @ID TEXT                 the user types TEXT into a field, or the field the view holds (in place of its text)
 * action @ID                    the keyboard's action key in a field (search, done, next...)
 * date YYYY-MM-DD               the user picks that day in the shown date picker (then click OK)
 * day YYYY-MM-DD                the user taps that day on the shown calendar view
 * seek @ID N                    the user drags a seek bar to N
 * swipe @ID left|right|up|down  the user swipes across a view (a pager turns its page, a list or page scrolls),
 *                               or across the nearest one around it that scrolls that way (the page it lies in)
 * </pre>
 * The phone's part ({@link Device}): permission prompts, results handed back to the activity that
 * started one for a result, surfaces for the video views shown, free storage (mounted), a recorder
 * and a camera app that write small takes and pictures, a video decoder ({@link VideoDecoder}) and a
 * media retriever ({@link Retriever}) that play and frame the takes, a video view ({@link VideoPlayer})
 * that plays a video through the phone's MediaPlayer, and the late answers of Dart's
 * calls that waited for the phone. Its screen is a phone's of today, 360 by 780 dp (Robolectric's default,
 * 320 by 470 dp, leaves screens such as the evaluation's list no room).
 * Views are named by their text or by {@code @} and their id's resource name, as screen prints them.
 * On the APM's pigeon channels (send dev.flutter.pigeon.alicloud_apm.API.METHOD [ARGS]) the JSON
 * objects are the API's messages (by field name) and the API's codec is used. The APM reports to the
 * gateway stand-in, which prints what arrives ("gateway PATH JSON"). Each move of a Hik camera's head
 * (the virtual cloud's) is printed as "camera SERIAL pan P tilt T zoom Z".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp", shadows = {com.galviren.yqm.ui.ScanCodeActivityTest.DecodingImages.class,
        Device.Recorder.class, Retriever.class, VideoPlayer.class})
public final class AppStart {
    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private DartPlayer dart;
    /** The phone's part: permission prompts, place, results, surfaces, Wi-Fi, storage. */
    private Device device;
    /** The phone's media store: the app's downloads and the gallery's pictures. */
    private DownloadsProvider media;
    private final Screen screen = new Screen(out);
    private Dialog shownDialog;
    private ApmGateway gateway;
    private final java.util.Set<String> shownNotifications = new java.util.HashSet<>();
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();

    public static void main(String[] args) {
        System.setProperty("start.script", args.length > 0 ? args[0] : "-");
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, starting an activity that no app declares fails.
        shadowOf(app).checkActivities(true);
        device = new Device(out, controllers);
        // the phone's video decoder (H.264), which a player finds among its codecs
        VideoDecoder.install();
        // the phone's media player, which knows the MP4s it is given (their duration) and plays them
        PlayerMedia.install();
        media = DownloadsProvider.install(Files.createTempDirectory("yqm-media").toFile());
        out.println("started " + app.getClass().getName());
        gateway = new ApmGateway();
        gateway.setListener(report -> out.println("gateway " + report));
        System.setProperty("apm.gateway.online", gateway.urlOf("online"));
        System.setProperty("apm.gateway.pre", gateway.urlOf("pre"));
        // the Hik cameras' heads: each move the pan-tilt calls make (pan, tilt: steps from the middle)
        com.videogo.cloud.VirtualCloud.get().setPtzListener((serial, pan, tilt, zoom) ->
                out.println("camera " + serial + " pan " + pan + " tilt " + tilt + " zoom " + zoom));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch);
        String script = System.getProperty("start.script", "-");
        try (BufferedReader reader = "-".equals(script)
                ? new BufferedReader(new InputStreamReader(System.in))
                : new BufferedReader(new FileReader(new File(script)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println("< " + line);
                try {
                    run(line);
                } catch (RuntimeException e) {
                    out.println("! " + e);
                }
                device.frame(current().get(), shownDialog);
                ShadowLooper.idleMainLooper();
                report();
                if (device.surfaces(current().get(), shownDialog)) {
                    ShadowLooper.idleMainLooper();
                    report();
                }
            }
        }
    }

    private void run(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "call": {
                String[] p = rest.split("\\s+", 3);
                DartPlayer.Reply reply = dart.invoke(p[0], p[1], p.length > 2 ? DartPlayer.fromJson(p[2]) : null);
                out.println("> " + reply);
                if (!reply.answered) {
                    device.later(p[0] + " " + p[1], reply);
                }
                break;
            }
            case "listen": {
                String[] p = rest.split("\\s+", 2);
                out.println("> " + dart.listen(p[0], p.length > 1 ? DartPlayer.fromJson(p[1]) : null));
                break;
            }
            case "cancel":
                out.println("> " + dart.cancel(rest.trim()));
                break;
            case "send": {
                String[] p = rest.split("\\s+", 2);
                Object message = p.length > 1 ? DartPlayer.fromJson(p[1]) : null;
                PigeonMessages pigeon = PigeonMessages.of(p[0]);
                if (pigeon == null) {
                    out.println("> " + DartPlayer.json(dart.send(p[0], message)));
                    break;
                }
                if (p[0].endsWith(".ApmPlatformApi.start") && message instanceof List && !((List<?>) message).isEmpty()
                        && ((List<?>) message).get(0) instanceof Map) {
                    // The app's key and secret are the gateway's too (the console issued them).
                    Map<?, ?> options = (Map<?, ?>) ((List<?>) message).get(0);
                    gateway.addApp(String.valueOf(options.get("appKey")), String.valueOf(options.get("appSecret")));
                }
                out.println("> " + DartPlayer.json(dart.send(p[0], pigeon.convert(message), pigeon.codec())));
                break;
            }
            case "gateway":
                gateway.setSettings(rest.trim());
                break;
            case "view": {
                String[] p = rest.split("\\s+", 3);
                out.println("> " + dart.createView(Integer.parseInt(p[0]), p[1], p.length > 2 ? DartPlayer.fromJson(p[2]) : null));
                break;
            }
            case "answer": {
                String[] p = rest.split("\\s+", 2);
                dart.answers.put(p[0], DartPlayer.fromJson(p.length > 1 ? p[1] : null));
                break;
            }
            case "frame":
                ((FlutterActivity) current().get()).onFlutterUiDisplayed();
                break;
            case "wait": {
                long ms = Long.parseLong(rest.trim());
                // Background threads (the APM's reporter, the gateway, network answers) get up to a second of
                // real time, the clock moving with it: an activity their answers start is started within the
                // wait, and what they or it post with a delay runs within it too.
                long moved = 0;
                while (moved < Math.min(ms, 1000)) {
                    long step = Math.min(50, ms - moved);
                    Thread.sleep(step);
                    ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
                    report();
                    moved += step;
                }
                ShadowLooper.idleMainLooper(ms - moved, java.util.concurrent.TimeUnit.MILLISECONDS);
                break;
            }
            case "intent": {
                Intent intent = new Intent(current().get().getIntent());
                putExtras(intent, rest);
                current().newIntent(intent);
                break;
            }
            case "start": {
                String[] p = rest.split("\\s+", 2);
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), p[0]);
                putExtras(intent, p.length > 1 ? p[1] : "");
                launch(intent);
                break;
            }
            case "backend": {
                com.galviren.yqm.net.server.BackendServer server = new com.galviren.yqm.net.server.BackendServer(
                        new File(com.galviren.yqm.net.server.BackendServer.SEED));
                // the phone receives each SMS the backend sends (sign-in, reset and phone change codes)
                server.setSmsListener((phone, text) -> out.println("sms " + phone + " " + text));
                String url = server.start();
                com.galviren.yqm.tools.PrefsUtil.putString(RuntimeEnvironment.getApplication(), "SERVICE_IP_V1", url);
                com.galviren.yqm.net.RetrofitManager.clearRetrofit();
                out.println("backend " + url);
                break;
            }
            case "signin": {
                String[] p = rest.trim().split("\\s+");
                new com.galviren.yqm.net.LegacyBackend().signIn(p[0], p[1], Long.parseLong(p[2]));
                out.println("signed in " + p[0]);
                break;
            }
            case "click":
                click(rest.trim());
                break;
            case "back":
                if (!screen.back(current().get())) {
                    current().get().onBackPressed();
                }
                break;
            // the shown screen: Screen
            case "screen":
                screen.print(current().get());
                break;
            case "type":
                screen.type(current().get(), rest.trim());
                break;
            case "action":
                screen.action(current().get(), rest.trim());
                break;
            case "date":
                screen.date(current().get(), rest.trim());
                break;
            case "day":
                screen.day(current().get(), rest.trim());
                break;
            case "seek":
                screen.seek(current().get(), rest.trim());
                break;
            case "swipe":
                screen.swipe(current().get(), rest.trim());
                break;
            // push: the push service (stubs/com/alibaba/sdk/android/push) and the tray
            case "meta": {
                String[] p = rest.split("\\s+", 2);
                Application app = RuntimeEnvironment.getApplication();
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                        .applicationInfo.metaData.putString(p[0], p.length > 1 ? p[1] : "");
                break;
            }
            case "message": {
                Map<?, ?> m = (Map<?, ?>) DartPlayer.fromJson(rest);
                PushCloud push = PushCloud.current();
                out.println("> " + (push != null && push.sendMessage(text(m.get("messageId")),
                        text(m.get("title")), text(m.get("content"))) ? "sent" : "no device registered"));
                break;
            }
            case "notification": {
                Map<?, ?> m = (Map<?, ?>) DartPlayer.fromJson(rest);
                Map<String, String> extras = new java.util.HashMap<>();
                if (m.get("extras") instanceof Map) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) m.get("extras")).entrySet()) {
                        extras.put(String.valueOf(entry.getKey()), text(entry.getValue()));
                    }
                }
                PushCloud push = PushCloud.current();
                String channel = m.containsKey("channelId") ? text(m.get("channelId")) : "151124";
                out.println("> " + (push != null && push.sendNotification(channel, text(m.get("title")),
                        text(m.get("summary")), extras) ? "sent" : "no device registered"));
                break;
            }
            case "tap":
                // a view of the shown screen; in the background, or when none matches, a notification
                if (stopped.contains(current().get()) || !screen.tap(current().get(), rest.trim())) {
                    tap(rest.trim());
                }
                break;
            // the phone: permission prompts, place, Wi-Fi
            case "allow":
            case "deny":
                device.answer("allow".equals(parts[0]));
                break;
            case "grant":
                device.grant(rest);
                break;
            case "location":
                device.location(rest);
                break;
            case "wifi":
                device.wifi(rest);
                break;
            case "picture": {
                String[] p = rest.trim().split("\\s+", 2);
                media.picture(p[0], p.length > 1 ? p[1] : null);
                out.println("gallery " + p[0] + (p.length > 1 ? " (a QR code of " + p[1] + ")" : ""));
                break;
            }
            case "pick":
                device.pick(rest.trim());
                break;
            case "scan":
                device.scan(current().get(), rest.trim());
                break;
            case "install":
                device.install(rest.trim());
                break;
            case "home":
                current().pause().stop();
                stopped.add(current().get());
                foreground(false);
                break;
            default:
                out.println("! unknown line");
        }
    }

    /** A JSON value as the text a push carries: strings as they are, objects and lists as JSON. */
    private static String text(Object value) {
        if (value instanceof Map) {
            return new org.json.JSONObject((Map<?, ?>) value).toString();
        } else if (value instanceof List) {
            return new org.json.JSONArray((List<?>) value).toString();
        }
        return value == null ? null : String.valueOf(value);
    }

    /** The user taps a notification in the tray; an auto-cancel one leaves the tray. */
    private void tap(String title) throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        android.service.notification.StatusBarNotification[] shown = manager.getActiveNotifications();
        for (int i = shown.length - 1; i >= 0; i--) {
            Notification notification = shown[i].getNotification();
            if (title.isEmpty() || title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(shown[i].getTag(), shown[i].getId());
                }
                notification.contentIntent.send();
                return;
            }
        }
        out.println("! no notification");
    }

    /** The app's process importance, as the system reports it to the app. */
    private static void foreground(boolean shown) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = shown ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(java.util.Collections.singletonList(process));
    }

    private static void putExtras(Intent intent, String json) {
        Object extras = DartPlayer.fromJson(json);
        if (!(extras instanceof Map)) {
            return;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) extras).entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value != null) {
                intent.putExtra(key, String.valueOf(value));
            }
        }
    }

    private ActivityController<? extends Activity> current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isFinishing()) {
                return controllers.get(i);
            }
        }
        return controllers.get(controllers.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws ClassNotFoundException {
        foreground(true);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : controllers) {
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
            controllers.clear();
        } else if (!controllers.isEmpty()
                && current().get().getComponentName().equals(intent.getComponent())
                && (intent.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0) {
            if (stopped.remove(current().get())) {
                current().restart().newIntent(intent).resume();
            } else {
                current().newIntent(intent);
            }
            return;
        }
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!controllers.isEmpty() && !current().get().isFinishing() && !stopped.contains(current().get())) {
            current().pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        controller.setup();
        out.println("shows " + type.getName());
        if (controller.get() instanceof FlutterActivity) {
            dart = new DartPlayer(((FlutterActivity) controller.get()).getFlutterEngine());
            dart.printer = line -> out.println("dart " + line);
        }
    }

    private void click(String text) {
        if (shownDialog == null) {
            out.println("! no dialog");
            return;
        }
        if (!(shownDialog instanceof android.app.AlertDialog)) {
            // another kind of dialog (QMUI's, the app's own): the view with that text in its window, tapped
            if (!screen.press(shownDialog.getWindow().getDecorView(), text)) {
                out.println("! no button " + text);
            }
            return;
        }
        for (int which : new int[] {-1, -2, -3}) {
            Button button = ((android.app.AlertDialog) shownDialog).getButton(which);
            if (button != null && text.contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        out.println("! no button " + text);
    }

    /** Prints what the app shows after a line: a new dialog, a toast, the activities it started. */
    private void report() throws ClassNotFoundException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            StringBuilder sb = new StringBuilder("dialog");
            if (dialog instanceof android.app.AlertDialog) {
                android.app.AlertDialog alert = (android.app.AlertDialog) dialog;
                CharSequence title = shadowOf(alert).getTitle();
                sb.append(" \"").append(title).append("\" \"").append(shadowOf(alert).getMessage()).append('"');
                for (int which : new int[] {-1, -2, -3}) {
                    Button button = alert.getButton(which);
                    if (button != null && button.getText().length() > 0) {
                        sb.append(" [").append(button.getText()).append(']');
                    }
                }
            }
            out.println(sb);
        }
        for (android.service.notification.StatusBarNotification shown
                : RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (shownNotifications.add(shown.getKey())) {
                Notification notification = shown.getNotification();
                out.println("notification " + notification.getChannelId() + " \""
                        + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + '"');
            }
        }
        device.replies();
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.println("toast \"" + toast + "\"");
            ShadowToast.reset();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = nextStarted(app)) != null) {
            if (device.started(started, current().get())) {
                continue;
            }
            ComponentName component = started.getComponent();
            if (component == null) {
                List<android.content.pm.ResolveInfo> found =
                        app.getPackageManager().queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY);
                out.println("started " + started.toUri(0) + (found.isEmpty() ? " (no app takes it)"
                        : " (opened in " + found.get(0).activityInfo.packageName + ")"));
                continue;
            }
            out.println("started " + component.getClassName() + " " + extrasOf(started));
            if (component.getPackageName().equals(app.getPackageName())) {
                launch(started);
                ShadowLooper.idleMainLooper();
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
                out.println("finished " + activity.getClass().getName());
                device.finished(activity);
            }
        }
    }

    private Intent nextStarted(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent != null) {
            return intent;
        }
        for (ActivityController<? extends Activity> controller : controllers) {
            intent = shadowOf(controller.get()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    static String extrasOf(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : new java.util.TreeSet<>(extras.keySet())) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(extras.get(key));
        }
        return sb.append('}').toString();
    }
}
