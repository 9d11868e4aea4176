/*
 * Drives MainActivity under Robolectric from the package's own launch intent, then calls its
 * platform channels as Dart would, through a DartPlayer bound to the activity's Flutter engine.
 * Each launch replaces controller and dart and records the controller, so tearDown can end every
 * activity a test left alive. The tests cover store links, copying into Downloads through a
 * DownloadsProvider installed before launch, mapping earlier SharedPreferences, the environment
 * read from package meta-data, the first-frame watchdog timed on the main looper, and lifecycle
 * forwarding to APM observers.
 */
package com.galviren.yqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.os.Bundle;
import android.provider.MediaStore;

import com.aliyun.emas.apm.lifecycle.AppLifecycleSubject;
import com.aliyun.emas.apm.lifecycle.LifecycleObserver;
import com.galviren.yqm.start.DartPlayer;
import com.galviren.yqm.start.DownloadsProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher activity as the host starts it, with Dart's calls on its channels. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Gives each test a fresh directory for the media provider's files and the source files,
     * removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Holds every controller a test launched, not only the latest; the watchdog test starts a
     * second activity while the first is still alive.
     */
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();
    /**
     * The most recent launch; each launch overwrites it.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Bound to the newest activity's engine, so after a relaunch channel calls reach only that
     * activity.
     */
    private DartPlayer dart;

    @Before
    public void setUp() {
        // With checking on, startActivity fails when no activity resolves the intent, which is how
        // the store links answer false until a store is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void tearDown() {
        // Activities the test already destroyed itself, as the lifecycle test does, are skipped.
        for (ActivityController<MainActivity> each : launched) {
            if (!each.get().isDestroyed()) {
                each.pause().stop().destroy();
            }
        }
    }

    private MainActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so the engine exists before
        // DartPlayer is built on it.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        launched.add(controller);
        dart = new DartPlayer(controller.get().getFlutterEngine());
        return controller.get();
    }

    private MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the launcher intent the package manager resolves, so the activity starts the way
        // the host starts it.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void storeLinksAnswerWhetherAStoreTookThem() {
        launch();
        // Neither store resolves yet, so both calls answer false instead of failing.
        assertEquals(false, dart.invoke("com.galviren.yqm/main", "openGooglePlay", null).value);
        assertEquals(false, dart.invoke("com.galviren.yqm/main", "openXiaomiMarket", null).value);

        // Registers a store activity with a VIEW/DEFAULT filter on the market scheme, which the
        // market intent then resolves to.
        ComponentName store = new ComponentName("com.xiaomi.market", "com.xiaomi.market.Details");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
        assertEquals(true, dart.invoke("com.galviren.yqm/main", "openXiaomiMarket", null).value);
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // is read once.
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("market://details?id=com.galviren.yqm", opened.getDataString());
        assertEquals("com.xiaomi.market", opened.getPackage());

        // A camera-list request with an address answers 0; reboot is not handled on this channel
        // and reports notImplemented.
        assertEquals(0, dart.invoke("com.galviren.yqm/main", "getCameraList", "10.0.0.1").value);
        assertTrue(dart.invoke("com.galviren.yqm/main", "reboot", null).notImplemented);
    }

    @Test
    public void saveFileToDownloadsCopiesThroughMediaStore() throws Exception {
        // Installed before launch so the activity's MediaStore inserts land in rows and files this
        // test can read.
        DownloadsProvider downloads = DownloadsProvider.install(folder.newFolder("media"));
        launch();
        File source = folder.newFile("clip.mp4");
        Files.write(source.toPath(), "video".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> args = new HashMap<>();
        args.put("sourcePath", source.getPath());
        assertEquals(true, dart.invoke("com.galviren.yqm/main", "saveFileToDownloads", args).value);

        // The one row the successful copy inserted.
        long id = downloads.rows.keySet().iterator().next();
        assertEquals("clip.mp4", downloads.rows.get(id).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("application/octet-stream", downloads.rows.get(id).getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Download/YQM", downloads.rows.get(id).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The row ends with IS_PENDING cleared to 0 once the bytes are written.
        assertEquals(0, (int) downloads.rows.get(id).getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertEquals("video", new String(Files.readAllBytes(downloads.fileOf(id).toPath()), StandardCharsets.UTF_8));

        // A zero-length source and a path that does not exist both answer false.
        File empty = folder.newFile("empty.mp4");
        args.put("sourcePath", empty.getPath());
        assertEquals(false, dart.invoke("com.galviren.yqm/main", "saveFileToDownloads", args).value);
        args.put("sourcePath", new File(folder.getRoot(), "missing.mp4").getPath());
        assertEquals(false, dart.invoke("com.galviren.yqm/main", "saveFileToDownloads", args).value);
        // Neither failed copy leaves a row behind.
        assertEquals(1, downloads.rows.size());
    }

    @Test
    public void legacyAppDataMapsTheEarlierPreferences() {
        MainActivity activity = launch();
        // With nothing stored yet, the read answers null instead of an empty map.
        assertNull(dart.invoke("com.galviren.yqm/legacy_app_data", "readLegacyAppData", null).value);

        // Values in the "data" file, mapped as follows: SOUND true gives monitorMuted false,
        // DEFINITION_TYPE 7 with DEFINITION true gives "hd", and the module_store array ["
        // a","a","",3,"b"] becomes [a, b] once entries are trimmed, blanks and the number dropped
        // and the repeat kept once.
        activity.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("account", "alice").putString("pwd", "secret").putString("TOKEN", "t1")
                .putString("Language", "zh_CN").putBoolean("READ_AGREEMENT", true).putBoolean("SOUND", true)
                .putInt("DEFINITION_TYPE", 7).putBoolean("DEFINITION", true)
                .putString("module_store", "[\" a\", \"a\", \"\", 3, \"b\"]").commit();
        // The suffix after the key prefix, u1, becomes the key in strongReminderDates, and the
        // date is trimmed.
        activity.getSharedPreferences("local_userinfo", Context.MODE_PRIVATE).edit()
                .putString("strong_reminder_no_remind_date_u1", " 2024-01-02 ").commit();
        Map<?, ?> data = (Map<?, ?>) dart.invoke("com.galviren.yqm/legacy_app_data", "readLegacyAppData", null).value;
        assertEquals("alice", data.get("account"));
        assertEquals("secret", data.get("password"));
        assertEquals("t1", data.get("token"));
        assertEquals(true, data.get("readAgreement"));
        assertEquals(false, data.get("monitorMuted"));
        assertEquals("hd", data.get("monitorDefinition"));
        assertEquals(Arrays.asList("a", "b"), data.get("storeSearchHistory"));
        assertEquals("2024-01-02", ((Map<?, ?>) data.get("strongReminderDates")).get("u1"));
        // With no SERVICE_IP_V1 stored the server URL is inferred and flagged as such.
        assertEquals("https://cn-server.example/", data.get("serverUrl"));
        assertEquals(true, data.get("serverUrlInferred"));

        // Read again after a change, which shows nothing is cached: type 2 maps to "superHd", and
        // a stored URL is returned as is, without the inferred flag.
        activity.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putInt("DEFINITION_TYPE", 2).putString("SERVICE_IP_V1", "http://10.1.1.1:8080/").commit();
        data = (Map<?, ?>) dart.invoke("com.galviren.yqm/legacy_app_data", "readLegacyAppData", null).value;
        assertEquals("superHd", data.get("monitorDefinition"));
        assertEquals("http://10.1.1.1:8080/", data.get("serverUrl"));
        assertFalse(data.containsKey("serverUrlInferred"));
    }

    @Test
    public void environmentFollowsThePushMetaData() throws Exception {
        launch();
        // With no push meta-data set, pushEnabled is true.
        Map<?, ?> env = (Map<?, ?>) dart.invoke("com.galviren.yqm/diagnostics", "getEnvironment", null).value;
        assertEquals("com.galviren.yqm", env.get("applicationId"));
        assertEquals(41408, env.get("versionCode"));
        assertEquals(true, env.get("pushEnabled"));

        Context app = RuntimeEnvironment.getApplication();
        // Gives the installed package a meta-data flag with the value "TRUE"; reinstalling makes
        // the package manager return it.
        android.content.pm.ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), 128);
        info.metaData = new Bundle();
        info.metaData.putString("com.galviren.yqm.push.DISABLED", "TRUE");
        shadowOf(app.getPackageManager()).installPackage(packageWith(info));
        env = (Map<?, ?>) dart.invoke("com.galviren.yqm/diagnostics", "getEnvironment", null).value;
        // The flag is read at each call, not once at launch, since the same activity now answers
        // false.
        assertEquals(false, env.get("pushEnabled"));
        assertTrue(dart.invoke("com.galviren.yqm/diagnostics", "other", null).notImplemented);
    }

    /**
     * Wraps the info with its own package name so installPackage replaces the app's entry instead
     * of adding one.
     */
    private static android.content.pm.PackageInfo packageWith(android.content.pm.ApplicationInfo info) {
        android.content.pm.PackageInfo packageInfo = new android.content.pm.PackageInfo();
        packageInfo.packageName = info.packageName;
        packageInfo.applicationInfo = info;
        return packageInfo;
    }

    @Test
    public void firstFrameWatchdogRestartsOnceThenShowsRecovery() {
        MainActivity first = launch();
        // The watchdog fires between 3.9 s and 4.1 s after launch: nothing at 3900 ms, a restart
        // by 4100 ms.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(first).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent restart = shadowOf(first).getNextStartedActivity();
        // The restart is marked as the one recovery attempt and clears the task, so the first
        // activity does not remain underneath.
        assertTrue(restart.getBooleanExtra("com.galviren.yqm.extra.STARTUP_RECOVERY_ATTEMPTED", false));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Launched with the marked intent, the second timeout shows a dialog instead of restarting
        // again.
        MainActivity second = launch(restart);
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Retry restarts without the mark, so the next launch may restart once more; the negative
        // button finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent again = shadowOf(second).getNextStartedActivity();
        assertFalse(again.hasExtra("com.galviren.yqm.extra.STARTUP_RECOVERY_ATTEMPTED"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(second.isFinishing());
    }

    @Test
    public void firstFrameInTimeCancelsTheWatchdog() {
        MainActivity activity = launch();
        // A first frame at 1 s cancels the timer, so 10 s later neither a restart nor a dialog has
        // appeared.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        activity.onFlutterUiDisplayed();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void injectedLifecycleReachesApmObservers() {
        final List<String> seen = new ArrayList<>();
        LifecycleObserver observer = new LifecycleObserver() {
            @Override
            public void onForeground(android.app.Activity activity) {
                seen.add("foreground");
            }

            @Override
            public void onBackground(android.app.Activity activity) {
                seen.add("background");
            }
        };
        // AppLifecycleSubject is a process-wide singleton, so the observer is removed in finally
        // lest later tests feed it.
        AppLifecycleSubject.getInstance().addObserver(observer);
        try {
            launch();
            assertEquals(1, AppLifecycleSubject.getInstance().getActiveActivityCount());
            // Destroyed here, so tearDown skips this controller.
            controller.pause().stop().destroy();
            // One foreground on the first start and one background when the only activity stops.
            assertEquals(Arrays.asList("foreground", "background"), seen);
            assertTrue(AppLifecycleSubject.getInstance().isBackground());
        } finally {
            AppLifecycleSubject.getInstance().removeObserver(observer);
        }
    }
}
