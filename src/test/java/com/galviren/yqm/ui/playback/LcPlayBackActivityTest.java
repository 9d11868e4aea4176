/*
 * Exercises LcPlayBackActivity against an OpenApiServer started by LcCloud. setUp starts the
 * server and clears DateUtils.workMode. Each test signs in, adds records to the cloud device and
 * opens the screen with a device bean and recordType 2. tearDown destroys the screen before
 * stopping the server. The first test follows one record through calendar marking, a seek, a speed
 * change and a local recording; the second checks that a day with more records than one page is
 * listed in full. Marked days are read from CalendarView's private schemes field by reflection.
 */
package com.galviren.yqm.ui.playback;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.common.openapi.entity.DeviceDetailListData;
import com.common.openapi.entity.RecordsData;
import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.haibin.calendarview.CalendarView;
import com.lorreno.opensdk.LcCloud;
import com.mm.android.mobilecommon.openapi.OpenApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

/** The LC playback screen on the LC cloud stand-in: a day's device records, as the live view opens it. */
@RunWith(RobolectricTestRunner.class)
public class LcPlayBackActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();
    private OpenApiServer cloud;
    /**
     * Kept so tearDown can drive the screen through pause, stop and destroy. It stays null if a
     * test fails before building it.
     */
    private ActivityController<LcPlayBackActivity> screen;

    @Before
    public void setUp() throws Exception {
        cloud = LcCloud.start();
        // Opened outside a patrol: no work mode (another test's "2" would write a watermark first).
        com.galviren.yqm.tools.DateUtils.workMode = null;
    }

    @After
    public void tearDown() {
        // Destroyed, the screen plays no next record when this one ends, in a later test.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        // Stopped after the screen is destroyed, so every test starts on the fresh server created
        // in setUp.
        cloud.stop();
    }

    /**
     * Reads CalendarView's private schemes map by reflection. Tests match each entry's year, month
     * and day rather than relying on the map's keys.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, com.haibin.calendarview.Calendar> marked(CalendarView view) throws Exception {
        Field schemes = CalendarView.class.getDeclaredField("schemes");
        schemes.setAccessible(true);
        return (Map<String, com.haibin.calendarview.Calendar>) schemes.get(view);
    }

    @Test
    public void theDayIsMarkedItsRecordPlaysSeeksSpeedsUpAndIsRecorded() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Set before the screen is built, along with the storage permissions and free-space stats
        // below, to prepare for the recording step at the end of the test.
        AppConfig.permissionCodes.add("PAMD00000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers a million free blocks for external storage. Any free-space check then sees
        // room instead of Robolectric's zero default for unregistered paths.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // Today holds a ten-minute record at 10:00 (besides the stand-in's own records of the last hours).
        Calendar ten = Calendar.getInstance();
        ten.set(Calendar.HOUR_OF_DAY, 10);
        ten.set(Calendar.MINUTE, 0);
        ten.set(Calendar.SECOND, 0);
        // Record times are in seconds: 10:00 today in milliseconds is divided by 1000, and the
        // record ends 600 s (ten minutes) later.
        long begin = ten.getTimeInMillis() / 1000;
        cloud.device(LcCloud.DEVICE).addRecord("ten", "0", "NormalRecord", begin, begin + 600);

        DeviceDetailListData.ResponseData.DeviceListBean device = new DeviceDetailListData.ResponseData.DeviceListBean();
        device.deviceId = LcCloud.DEVICE;
        device.name = "Counter camera";
        device.playToken = "";
        device.channelNo = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LcPlayBackActivity.class)
                .putExtra("deviceDetail", device).putExtra("recordType", 2);
        // The controller is stored in screen before get(), so tearDown can destroy it even if an
        // assertion below fails.
        LcPlayBackActivity activity = (screen = Robolectric.buildActivity(LcPlayBackActivity.class, intent).setup()).get();

        // Today is marked in the calendar, the day's records fill the cards and the first one plays.
        await(() -> activity.playStatus == LcPlayBackActivity.PlayStatus.PLAY);
        await(() -> {
            try {
                return !marked(activity.calendarView).isEmpty();
            } catch (Exception e) {
                // marked declares Exception, which the condition lambda cannot throw, so failures
                // are rethrown as AssertionError.
                throw new AssertionError(e);
            }
        });
        String today = DateUtils.formatDay(System.currentTimeMillis());
        // Each mark's year, month and day are formatted as yyyy-MM-dd and compared with
        // DateUtils.formatDay for today. The month from the calendar library is used as it is,
        // with no +1.
        assertTrue(marked(activity.calendarView).values().stream().anyMatch(mark ->
                today.equals(String.format("%04d-%02d-%02d", mark.getYear(), mark.getMonth(), mark.getDay()))));
        // Every fetched record has exactly one card, and the record that started playing is the
        // first in the list.
        assertEquals(activity.records.size(), activity.cardAdapter.getData().size());
        assertEquals(((RecordsData) activity.records.get(0)).recordId, activity.currentRecord.recordId);

        // A time picked five minutes into the 10:00 record plays that record from there.
        Calendar pick = (Calendar) ten.clone();
        pick.add(Calendar.MINUTE, 5);
        // onLandscapeTimeChanged is a static entry point that takes the activity. With pick =
        // 10:05 it selects record "ten" (10:00 to 10:10) and sets seekOffset to 10:05 − 10:00 =
        // 300 seconds.
        LcPlayBackActivity.onLandscapeTimeChanged(activity, pick);
        assertEquals("ten", activity.currentRecord.recordId);
        assertEquals(300, activity.seekOffset);
        // The test expects seekOffset back at 0 once playing resumes, meaning the pending seek has
        // been applied.
        await(() -> activity.playStatus == LcPlayBackActivity.PlayStatus.PLAY && activity.seekOffset == 0);

        click(activity.tv_speed);
        assertEquals(View.VISIBLE, activity.ll_speed.getVisibility());
        // Position 1 in the speed list is expected to be 2.0x. Picking it relabels the button and
        // hides the list.
        activity.speedAdapter.getOnItemClickListener().onItemClick(activity.speedAdapter, null, 1);
        assertEquals("2.0x", activity.tv_speed.getText().toString());
        assertEquals(View.GONE, activity.ll_speed.getVisibility());

        // The record is downloaded: recorded on the phone while it plays.
        click(activity.ll_video);
        assertEquals(LcPlayBackActivity.RecordStatus.START, activity.recordStatus);
        // Real time passes so the recorded file has content; the check below needs at least two
        // lines in it.
        Thread.sleep(1200);
        click(activity.ll_video);
        assertEquals(LcPlayBackActivity.RecordStatus.STOP, activity.recordStatus);
        assertTrue(Files.readAllLines(new File(activity.recordFilePath).toPath()).size() >= 2);
        assertEquals(activity.getString(R.string.record_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDayOfMoreThanAPageOfRecordsListsThemAll() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Today holds sixty one-minute records from midnight on, more than a page of 50.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long begin = midnight.getTimeInMillis() / 1000;
        // Sixty records, each 50 s long, start every 60 s from midnight: r0 covers
        // 00:00:00–00:00:50 and r59 covers 00:59:00–00:59:50.
        for (int i = 0; i < 60; i++) {
            cloud.device(LcCloud.DEVICE).addRecord("r" + i, "0", "NormalRecord", begin + i * 60, begin + i * 60 + 50);
        }
        DeviceDetailListData.ResponseData.DeviceListBean device = new DeviceDetailListData.ResponseData.DeviceListBean();
        device.deviceId = LcCloud.DEVICE;
        device.name = "Counter camera";
        device.playToken = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LcPlayBackActivity.class)
                .putExtra("deviceDetail", device).putExtra("recordType", 2);
        LcPlayBackActivity activity = (screen = Robolectric.buildActivity(LcPlayBackActivity.class, intent).setup()).get();

        await(() -> activity.playStatus == LcPlayBackActivity.PlayStatus.PLAY);
        // r59 can only appear if the screen fetched past the first page of 50 records (r0 to r49).
        assertTrue("the second page (r50 to r59) is listed",
                activity.records.stream().anyMatch(record -> "r59".equals(((RecordsData) record).recordId)));
        assertEquals(activity.records.size(), activity.cardAdapter.getData().size());
    }
}
