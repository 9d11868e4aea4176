package com.galviren.yqm.ui.fragment;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.base.BaseActivity;
import com.videogo.cloud.VirtualCloud;
import com.videogo.openapi.EZOpenSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dialog.ChannelSelectDialog;

/** A Hik camera's live view: played, definition and sound, landscape, capture and record, PTZ, talk, stopped. */
@RunWith(RobolectricTestRunner.class)
public class HKPatrolFragmentTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    private final List<Object> posted = new ArrayList<>();

    /** A screen that shows one live fragment, as the patrol screens do. */
    public static final class Host extends BaseActivity {
        @Override
        public void onCreate(Bundle b) {
            setTheme(R.style.LegacyTheme);
            super.onCreate(b);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_verify_code;
        }
    }

    @Subscribe
    public void onCapture(CaptureResult result) {
        posted.add(result);
    }

    @Subscribe
    public void onVideo(VideoResult result) {
        posted.add(result);
    }

    @Before
    public void setUp() throws Exception {
        VirtualCloud.get().reset();
        EZOpenSDK.enableSDKWithTKToken(false);
        EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        EZOpenSDK.getInstance().setAccessToken("token");
        backend.signIn("admin", "admin123", 1);
        for (String code : new String[]{"PAMD00000001", "PAMD00000002", "PAMD00000004", "PAMD00000007"}) {
            AppConfig.permissionCodes.add(code);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        AppConfig.soundEnabled = false;
        AppConfig.highDefinition = false;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aCameraPlaysIsControlledAndStops() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        HKPatrolFragment fragment = HKPatrolFragment.newLivePreviewInstance("C10000001", "ABCDEF", 1, "normal", "HK", null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await(() -> fragment.playing && fragment.talkbackCapability != null);
        assertEquals(View.VISIBLE, fragment.img_play_stop.getVisibility());

        // Definition: high, on the camera too; sound on.
        click(fragment.definitionText);
        await(() -> VirtualCloud.get().find("C10000001").camera(1).videoLevel == 3);
        assertEquals(host.getString(R.string.definition_hd), fragment.definitionText.getText().toString());
        click(fragment.verticalSoundIcon);
        assertTrue(AppConfig.soundEnabled);
        assertTrue(fragment.soundOn);

        // Landscape shows the landscape bar.
        Configuration landscape = new Configuration(host.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        fragment.onConfigurationChanged(landscape);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.play_control_landscape.getVisibility());
        assertEquals(View.GONE, fragment.portraitControlPanel.getVisibility());

        // A capture goes out as a CaptureResult, a recording as a VideoResult with its file.
        click(fragment.captureButton);
        await(() -> !posted.isEmpty());
        assertEquals("1", ((CaptureResult) posted.get(0)).getStatus());
        click(fragment.recordButton);
        assertTrue(fragment.recording);
        posted.clear();
        click(fragment.recordButton);
        assertFalse(fragment.recording);
        await(() -> posted.stream().anyMatch(o -> o instanceof VideoResult && !((VideoResult) o).getPath().isEmpty()));

        // The pad: a hold on its left quarter pans left until the finger lifts.
        click(fragment.channelSelectView);
        ChannelSelectDialog pad = (ChannelSelectDialog) ShadowDialog.getLatestDialog();
        pad.rudder.layout(0, 0, 120, 120);
        touch(pad.rudder, MotionEvent.ACTION_DOWN, 5, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        await(() -> VirtualCloud.get().find("C10000001").panPosition < 0);
        touch(pad.rudder, MotionEvent.ACTION_UP, 5, 60);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, fragment.ptzDirection);

        // Talk: the camera talks back in full duplex.
        click(fragment.intercomLayout);
        await(() -> fragment.voiceTalking);
        click(fragment.intercomLayout);
        await(() -> !fragment.voiceTalking);

        // Stop keeps the last frame as the cover and stops the stream.
        click(fragment.img_play_stop);
        await(() -> !fragment.playing);
        assertNotNull(fragment.capturedPicUrl);
        assertEquals(View.VISIBLE, fragment.img_cover.getVisibility());
    }
}
