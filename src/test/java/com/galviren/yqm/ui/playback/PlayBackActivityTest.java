/*
 * Tests PlayBackActivity with EZOpenSDK backed by VirtualCloud. setUp resets the cloud,
 * initialises the SDK with a token and signs in. It also puts the camera serial, channel, verify
 * code, work mode and page size into DateUtils' static fields before the screen is built. The test
 * uses the PlaybackFragment in the portrait top frame to open the calendar and a record. It then
 * uses the activity to seek, change the rate and record, ending with one file in the camera album.
 */
package com.galviren.yqm.ui.playback;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.videogo.cloud.VirtualCloud;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import d3.PlaybackFragment;

/** A Hik camera's playback: days with video marked, a record played, seeked, sped up and recorded to the album. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void setUp() throws Exception {
        // VirtualCloud.get() returns one shared instance, so it is reset first to drop anything an
        // earlier test left in it.
        VirtualCloud.get().reset();
        EZOpenSDK.enableSDKWithTKToken(false);
        EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        EZOpenSDK.getInstance().setAccessToken("token");
        backend.signIn("admin", "admin123", 1);
        AppConfig.permissionCodes.add("PAMD00000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // These are static fields, so they must be set before the activity is built. They carry
        // over into later tests unless reset, which is why workMode is "2" here and null in the
        // other playback tests.
        DateUtils.deviceSerial = "C10000001";
        DateUtils.channelNo = 1;
        DateUtils.verifyCode = "ABCDEF";
        DateUtils.workMode = "2";
        DateUtils.pageSize = 20;
    }

    /** The days the calendar marks. */
    @SuppressWarnings("unchecked")
    private static Map<String, Calendar> marks(CalendarView view) {
        try {
            Field field = CalendarView.class.getDeclaredField("schemes");
            field.setAccessible(true);
            return (Map<String, Calendar>) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aRecordIsPlayedSeekedSpedUpAndRecorded() throws Exception {
        PlayBackActivity activity = Robolectric.buildActivity(PlayBackActivity.class,
                new Intent().putExtra("DATE", System.currentTimeMillis())).setup().get();
        // No surface becomes available under Robolectric on its own, so the texture listener is
        // called by hand with a 640×360 texture.
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // Idling the main looper runs whatever the screen posted in response to the new surface.
        shadowOf(Looper.getMainLooper()).idle();
        PlaybackFragment days = (PlaybackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.portrait_top_frame);
        await(() -> !days.adapter.getData().isEmpty());

        // The calendar marks today (the camera records) and not a day of last year.
        click(days.dateText);
        // The calendar view exists only after a tap on the date text opens the dialog, which is
        // why the wait also checks for null.
        await(() -> days.calendarView != null && !marks(days.calendarView).isEmpty());
        java.util.Calendar today = java.util.Calendar.getInstance();
        // java.util.Calendar months start at 0, so one is added to match the key: month index 2
        // becomes 03.
        assertTrue(marks(days.calendarView).containsKey(String.format("%04d%02d%02d", today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DATE))));
        days.calendarDialog.dismiss();

        RecyclerView list = days.getView().findViewById(R.id.rv_playback_records);
        // The list is measured and laid out at 1080 wide by up to 1920 tall.
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        await(() -> activity.playing);
        long start = activity.deviceRecordFile.getStartTime().getTimeInMillis();

        // Dragging the bar to 90 s plays on from there.
        activity.seekBar.setProgress(90);
        // setProgress from code fires no stop-tracking callback, so onStopTrackingTouch is called
        // by hand, as a lifted finger would trigger it.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
        await(() -> activity.playing);
        // Progress 90 is treated as 90 s past the record's start, so the player's OSD time must be
        // at least start + 90 000 ms.
        assertTrue(activity.player.getEzPlayer().getOSDTime().getTimeInMillis() >= start + 90_000);

        // Twice the speed.
        click(activity.channelSwitchText);
        assertEquals(View.VISIBLE, activity.rateLayout.getVisibility());
        // The rate is looked up by its label rather than by position, so reordering the list does
        // not change which rate is picked.
        int twice = activity.rateAdapter.getData().indexOf("2.0x");
        activity.rateAdapter.mOnItemClickListener.onItemClick(activity.rateAdapter, null, twice);
        await(() -> "2.0x".equals(activity.channelSwitchText.getText().toString()));
        assertEquals(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2, activity.playbackRate);
        assertEquals(View.GONE, activity.rateLayout.getVisibility());

        // A recording of the record, saved to the album (capture mode "1").
        click(activity.videotapeLayout);
        assertTrue(activity.recording);
        // Under Robolectric, SystemClock.sleep advances the simulated clock, and idleFor then runs
        // main-looper tasks due within that second.
        SystemClock.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(activity.videotapeLayout);
        assertFalse(activity.recording);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The file appears asynchronously, so the test waits until DCIM/Camera holds exactly one
        // entry.
        await(() -> album.list() != null && album.list().length == 1);
        assertTrue(album.list()[0].startsWith("hik_watermark_"));
    }
}
