/*
 * Tests TpPlayBackActivity on the SMB cloud SDK singletons. Before each test the cloud is reset,
 * workMode is cleared and a public login is awaited; after each test the SDK is de-initialised.
 * The test opens the screen with the camera id as both device index and serial. It checks that the
 * day's two records fill the cards and today is marked, that a picked time moves the ruler, that
 * 2.0x sets the speed numerator, and that a recording leaves one .mp4 in the capture cache. It
 * uses its own await, which steps the main looper's clock.
 */
package com.galviren.yqm.ui.playback;

import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.haibin.calendarview.CalendarView;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.SMBCloudStandIn;

import kotlinx.coroutines.CoroutineScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

/** The TP-Link playback screen on the TP-Link cloud stand-in, as the live view opens it. */
@RunWith(RobolectricTestRunner.class)
public class TpPlayBackActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();
    /**
     * One id serves as both the deviceIndex and the monitorDeviceSn extra.
     */
    private static final String CAMERA = "DEV-IPC-0001";

    @Before
    public void signInToTheCloud() {
        // The singleton is reset so records and sessions from earlier tests are gone.
        SMBCloudStandIn.INSTANCE.reset();
        // A user who inspects nothing (work mode unset): a recording is handed on, not saved with a watermark.
        DateUtils.workMode = null;
        SMBCloudSDKContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        CoroutineScope scope = SMBCloudSDKContext.INSTANCE.getNewMainScope();
        // A single-element array lets the callback lambda write the result. MIN_VALUE means "no
        // answer yet", while the wait below expects 0.
        int[] code = {Integer.MIN_VALUE};
        SMBCloudSDKContext.INSTANCE.cloudReqPublicLogin(scope, false, "owner@example.com", "Camera#2024", result -> {
            code[0] = result.getErrorCode();
            // The callback is a Kotlin function returning Unit, so Java code must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        // This is the local await, which runs main-looper messages. Setup fails after 10 s if the
        // error code never becomes 0.
        await(() -> code[0] == 0);
    }

    /**
     * Lets time pass for the app, 100 ms a step (the SDK's player and pan-tilt answers come on
     * delayed main-thread messages), until the condition holds; fails after 10 s.
     */
    private static void await(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time. Each loop moves the looper's clock 100 ms but sleeps
        // only 5 ms, so delayed messages come due much faster than in real time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // The short real sleep lets work on other threads, such as the SDK's, make
                // progress between steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @After
    public void signOut() {
        // De-initialising ends the session, so the next test's login starts afresh.
        SMBCloudSDKContext.INSTANCE.deInit();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, com.haibin.calendarview.Calendar> marked(CalendarView view) {
        try {
            Field schemes = CalendarView.class.getDeclaredField("schemes");
            schemes.setAccessible(true);
            return (Map<String, com.haibin.calendarview.Calendar>) schemes.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theDayIsMarkedItsRecordsPlaySeekSpeedUpAndOneIsRecorded() throws Exception {
        backend.signIn("admin", "admin123", 1);
        AppConfig.permissionCodes.add("PAMD00000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers free space for external storage so the recording step finds room instead of
        // Robolectric's zero default.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TpPlayBackActivity.class)
                .putExtra("deviceIndex", CAMERA).putExtra("recordType", 2).putExtra("monitorDeviceSn", CAMERA);
        TpPlayBackActivity activity = Robolectric.buildActivity(TpPlayBackActivity.class, intent).setup().get();

        // The camera's two records of today (08:00 and 12:30) fill the cards, play, and today is marked.
        await(() -> activity.cardAdapter.getData().size() == 2 && activity.isAvailable);
        await(() -> !marked(activity.calendarView).isEmpty());
        String today = DateUtils.formatDay(System.currentTimeMillis());
        assertTrue(marked(activity.calendarView).values().stream().anyMatch(mark ->
                today.equals(String.format("%04d-%02d-%02d", mark.getYear(), mark.getMonth(), mark.getDay()))));

        // A time picked at 12:40 is played from there.
        Calendar pick = Calendar.getInstance();
        pick.set(Calendar.HOUR_OF_DAY, 12);
        pick.set(Calendar.MINUTE, 40);
        pick.set(Calendar.SECOND, 0);
        // syncMainRulerAndSeek is a static entry point that takes the activity. The 12:40 pick
        // falls after the 12:30 record's start, and the ruler is expected to reach 12:40 or later.
        TpPlayBackActivity.syncMainRulerAndSeek(activity, pick);
        await(() -> activity.time_ruler.getTime().getTimeInMillis() >= pick.getTimeInMillis());

        click(activity.tv_speed);
        assertEquals(View.VISIBLE, activity.ll_speed.getVisibility());
        int twice = activity.speedAdapter.getData().indexOf("2.0x");
        activity.speedAdapter.getOnItemClickListener().onItemClick(activity.speedAdapter, null, twice);
        // Picking 2.0x by index should set the numerator to 2 and relabel the button.
        assertEquals(2, activity.speedNumerator);
        assertEquals("2.0x", activity.tv_speed.getText().toString());

        // The record is downloaded: recorded on the phone while it plays.
        click(activity.ll_video);
        assertTrue(activity.recording);
        // Real time passes so the recorder gets data. Stopping completes asynchronously, so the
        // test awaits recording turning false.
        Thread.sleep(1200);
        click(activity.ll_video);
        await(() -> !activity.recording);
        // With no work mode set, the recording is expected in the external cache's capture folder,
        // as exactly one .mp4.
        File[] files = new File(activity.getExternalCacheDir(), "capture").listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, files.length);
    }
}
