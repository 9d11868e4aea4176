package com.galviren.yqm.ui.video;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.videogo.cloud.VirtualCloud;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recorder's channels, asked for by its serial, each a live page; the one shown plays. */
@RunWith(RobolectricTestRunner.class)
public class NVRVideoActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void setUp() throws Exception {
        VirtualCloud.get().reset();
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
        await(() -> !activity.fragments.isEmpty());
        assertEquals(View.GONE, activity.cl_empty.getVisibility());
        assertEquals(1, activity.cameraAdapter.getData().size());
        HKPatrolFragment page = (HKPatrolFragment) activity.fragments.get(0);
        await(page::isResumed);
        page.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await(() -> page.playing);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        assertEquals(View.GONE, activity.rl_camera.getVisibility());
    }

    @Test
    public void aStoresRecorderListsItsChannels() throws Exception {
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
        await(second::isResumed);
        activity.viewPager.setCurrentItem(1);
        second.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await(() -> second.playing);
    }
}
