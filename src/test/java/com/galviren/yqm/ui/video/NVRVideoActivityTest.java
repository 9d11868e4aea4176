/*
 * Runs the NVR video screen under Robolectric with EZOpenSDK set up against VirtualCloud. The
 * activity is opened with a serial and a store name, lists the device's channels in cameraAdapter
 * and builds one HKPatrolFragment page per channel into fragments. A page plays once it has
 * resumed and been handed a SurfaceTexture by hand. setUp resets the cloud, initialises the SDK
 * with a key and an access token, and signs in before every test. The tests cover a one-channel
 * device with a landscape turn, a store's recorder found through RetrofitManager with two
 * channels, and paging away and back so the shown page starts a new player.
 */
package com.galviren.yqm.ui.video;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static com.galviren.yqm.net.LegacyBackend.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.view.View;

import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.videogo.cloud.VirtualCloud;
import com.videogo.openapi.EZOpenSDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** A recorder's channels, asked for by its serial, each a live page; the one shown plays. */
@RunWith(RobolectricTestRunner.class)
public class NVRVideoActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void setUp() throws Exception {
        // The cloud is a shared singleton, so it is reset first and state left by earlier tests in
        // the same JVM does not carry into this one.
        VirtualCloud.get().reset();
        // The SDK is configured, initialised with the application and given a token before any
        // activity is built, so pages find it ready when they start playing.
        EZOpenSDK.enableSDKWithTKToken(false);
        EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        EZOpenSDK.getInstance().setAccessToken("token");
        backend.signIn("admin", "admin123", 1);
    }

    @Test
    public void theRecordersChannelPlays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NVRVideoActivity.class)
                .putExtra("SN", "C10000001").putExtra("storeName", "Harbour Store");
        NVRVideoActivity activity = Robolectric.buildActivity(NVRVideoActivity.class, intent).setup().get();
        // The channel pages are created asynchronously after the channel list arrives, so the test
        // waits for them before reading the adapter.
        await(() -> !activity.fragments.isEmpty());
        assertEquals(View.GONE, activity.cl_empty.getVisibility());
        assertEquals(1, activity.cameraAdapter.getData().size());
        HKPatrolFragment page = (HKPatrolFragment) activity.fragments.get(0);
        // The surface is handed over only after the page has resumed, the order every test here
        // keeps.
        await(page::isResumed);
        // Robolectric does not render, so the TextureView callback is invoked by hand with a
        // 640x360 surface.
        page.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await(() -> page.playing);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity's own configuration handler hides the camera list in landscape.
        activity.onConfigurationChanged(landscape);
        assertEquals(View.GONE, activity.rl_camera.getVisibility());
    }

    @Test
    public void aStoresRecorderListsItsChannels() throws Exception {
        // execute() runs the Retrofit call synchronously on the test thread; index 1 of store
        // 101's devices is expected to be the recorder.
        PatrolResult.ContentBean.MonitorDeviceDtosBean nvr =
                RetrofitManager.instance(true).listMonitorDevice("101").execute().body().getData().get(1);
        assertTrue(nvr.isNvr());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NVRVideoActivity.class)
                .putExtra("SN", nvr.getMonitorDeviceSn()).putExtra("storeName", "Riverside Store");
        NVRVideoActivity activity = Robolectric.buildActivity(NVRVideoActivity.class, intent).setup().get();
        await(() -> !activity.fragments.isEmpty());
        assertEquals(2, activity.cameraAdapter.getData().size());
        assertEquals("Hall", activity.cameraAdapter.getData().get(0).getDisplayName());
        // The recorder's first channel plays from the cloud.
        HKPatrolFragment page = (HKPatrolFragment) activity.fragments.get(0);
        await(page::isResumed);
        page.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await(() -> page.playing);
        // Paged to the second channel (its page resumed while hidden), it plays too.
        HKPatrolFragment second = (HKPatrolFragment) activity.fragments.get(1);
        // A ViewPager keeps the neighbouring page ready, so the second page resumes while still
        // off screen.
        await(second::isResumed);
        activity.viewPager.setCurrentItem(1);
        second.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await(() -> second.playing);
    }

    @Test
    public void aChannelShownAgainPlaysAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers space on external storage so the capture at the end has room to write.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NVRVideoActivity.class)
                .putExtra("SN", "N87654321").putExtra("storeName", "Riverside Store");
        NVRVideoActivity activity = Robolectric.buildActivity(NVRVideoActivity.class, intent).setup().get();
        await(() -> activity.fragments.size() == 2);
        HKPatrolFragment first = (HKPatrolFragment) activity.fragments.get(0);
        HKPatrolFragment second = (HKPatrolFragment) activity.fragments.get(1);
        await(() -> first.isResumed() && second.isResumed());
        // Channel 1's view gets its surface (kept by the view, as the window's is): it plays, once.
        SurfaceTexture texture = new SurfaceTexture(0);
        // Setting the texture on the view first keeps it there, so the page can play on it again
        // when shown later without a new callback.
        first.videoTextureView.setSurfaceTexture(texture);
        first.onSurfaceTextureAvailable(texture, 640, 360);
        await(() -> first.playing);
        // settle() runs before logs are counted, so the count includes entries from work still
        // pending.
        settle();
        // Exactly one success message under the tag "yqm" so far, so channel 1 has played once.
        assertEquals(1, ShadowLog.getLogsForTag("yqm").stream().filter(l -> "播放成功".equals(l.msg)).count());
        // Kept to check below that showing the page again creates a new player instead of reusing
        // this one.
        Object firstPlayer = first.player;
        // Channel 2, then channel 1 again: it plays again at once on its surface and hears its events again.
        activity.viewPager.setCurrentItem(1);
        second.onSurfaceTextureAvailable(new SurfaceTexture(1), 640, 360);
        // Showing channel 2 stops channel 1, so the wait requires both conditions.
        await(() -> second.playing && !first.playing);
        activity.viewPager.setCurrentItem(0);
        await(() -> !second.playing);
        assertNotSame("channel 1 shown again starts a player again", firstPlayer, first.player);
        assertTrue("channel 1 shown again hears its events", EventBus.getDefault().isRegistered(first));
        await(() -> first.playing);
        settle();
        // Three success messages in all: channel 1's first play, channel 2's play and channel 1's
        // second play.
        assertEquals(3, ShadowLog.getLogsForTag("yqm").stream().filter(l -> "播放成功".equals(l.msg)).count());
        assertTrue(first.captureButton.isEnabled());
        click(first.captureButton);
        // The capture finishes asynchronously, so the test polls for the toast rather than reading
        // it at once.
        await(() -> "抓图成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
