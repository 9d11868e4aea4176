/*
 * Robolectric tests of the video page. In the first test, a video capture on a patrol screen opens
 * the page for a result. The edit button pauses the player and opens a text editor on a frame of
 * the video. Saving writes a new video, and back returns 88 so the capture takes the new path and
 * is marked not uploaded. setUp resets VirtualCloud, initialises EZOpenSDK with a token, signs in,
 * grants storage and audio permissions, registers free space for external storage and turns the
 * watermark off, all before any activity is built. stamp drives the two dialogs that the edit
 * opens. The second test points at a missing file so that writing fails, and checks that the album
 * save is dropped and the path kept.
 */
package com.galviren.yqm.ui.pictureCheck;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.mxorder.MXBCPatrolActivity;
import com.videogo.cloud.VirtualCloud;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** A patrol's video capture played on the video page: a text stamped on it makes a new video, which goes back to the capture. */
@RunWith(RobolectricTestRunner.class)
public class PictureVideoPlayActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void setUp() throws Exception {
        // The reset comes first so that cloud state from an earlier test cannot carry over.
        VirtualCloud.get().reset();
        EZOpenSDK.enableSDKWithTKToken(false);
        EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        EZOpenSDK.getInstance().setAccessToken("token");
        backend.signIn("admin", "admin123", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // External storage is registered with 1,000,000 blocks, of which 500,000 are free and
        // available, so a StatFs query on that directory reports room instead of nothing.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        AppConfig.watermarkEnabled = false;
    }

    /** Types a text in the editor the edit button opened, and saves the picture with it. */
    private static void stamp(String text) {
        // The latest dialog is the text entry that the edit button opened.
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ((EditText) textDialog.findViewById(R.id.et_sticker_text)).setText(text);
        click(textDialog.findViewById(R.id.tv_text_done));
        // The editor is the shown dialog that holds image_canvas; if several match, the loop keeps
        // the last. If none does, editor stays null and the click below throws.
        Dialog editor = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.image_canvas) != null) {
                editor = dialog;
            }
        }
        click(editor.findViewById(R.id.tv_done));
    }

    @Test
    public void aMarkedVideoGoesBackToTheCapture() throws Exception {
        // Store 103's devices are read from the backend, so the host patrol screen starts with
        // real monitor data.
        List<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices =
                RetrofitManager.instance(true).listMonitorDevice("103").execute().body().getData();
        Intent patrol = new Intent(RuntimeEnvironment.getApplication(), MXBCPatrolActivity.class)
                .putExtra("MonitorDevice", new ArrayList<>(devices)).putExtra("storeName", "Hillside Store")
                .putExtra("storeId", "103").putExtra("shopNumber", "S103");
        ActivityController<MXBCPatrolActivity> hostController = Robolectric.buildActivity(MXBCPatrolActivity.class, patrol).setup();
        MXBCPatrolActivity host = hostController.get();

        // A recorded video among the captures (a one-second clip made by ffmpeg).
        File video = new File(host.getExternalCacheDir(), "capture/clip.mp4");
        video.getParentFile().mkdirs();
        // The clip is a test resource copied into the capture folder under the external cache.
        // REPLACE_EXISTING lets a repeated run overwrite it.
        try (InputStream in = getClass().getResourceAsStream("/video/clip.mp4")) {
            Files.copy(in, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // A 64 by 48 bitmap is registered as the frame at time 1 for this path, so taking a frame
        // needs no real decoding.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        CaptureImageBody capture = new CaptureImageBody();
        capture.setImagePath(video.getPath());
        capture.setType("mp4");
        // The capture is marked uploaded so that the last assertion can show the change resets the
        // flag.
        capture.setUploaded(true);
        host.captureAdapter.addData(0, capture);

        // Tapping it opens the video page for a result.
        host.captureAdapter.mOnItemClickListener.onItemClick(host.captureAdapter, null, 0);
        // The page is opened for a result with request code 0, and its intent is reused below to
        // build the page and deliver its result.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PictureVideoPlayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        ActivityController<PictureVideoPlayActivity> controller = Robolectric.buildActivity(PictureVideoPlayActivity.class, started.intent).setup();
        PictureVideoPlayActivity page = controller.get();
        // The player starts playing as soon as the page is set up.
        assertTrue(page.playerHelper.player.getPlayWhenReady());

        // Edit pauses the video and opens the editor on its frame; a text is stamped and saved.
        assertEquals(View.VISIBLE, page.confirmView.getVisibility());
        click(page.confirmView);
        assertFalse(page.playerHelper.player.getPlayWhenReady());
        stamp("Wet floor");

        // The overlay is written into a new video, which then plays.
        await(() -> !video.getPath().equals(page.videoPath));
        // The first edit mark keeps the typed text.
        assertEquals("Wet floor", page.editMarks.get(0).getText());
        assertTrue(new File(page.videoPath).isFile());
        // The rendered overlay is also left on disk as launcher_temporary.png in the capture
        // folder.
        assertTrue(new File(page.getExternalCacheDir(), "capture/launcher_temporary.png").isFile());

        // Back answers 88 with the new video, and the capture takes it, to be uploaded again.
        click(page.leftBackView);
        // Back sets result code 88 with isChange true in the result intent.
        assertEquals(88, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertTrue(result.getBooleanExtra("isChange", false));
        // The result is replayed on the host with the original intent. This is how the capture in
        // slot 0 takes the new path and loses its uploaded flag.
        shadowOf(host).receiveResult(started.intent, 88, result);
        assertEquals(page.videoPath, host.captureAdapter.getItem(0).getImagePath());
        assertNotEquals(video.getPath(), host.captureAdapter.getItem(0).getImagePath());
        assertFalse(host.captureAdapter.getItem(0).isUploaded());
        controller.pause().stop().destroy();
        hostController.pause().stop().destroy();
    }

    @Test
    public void aFailedWatermarkDropsTheAlbumSaveAndKeepsTheVideo() {
        // A video whose file has gone: the edit still opens on its frame, but writing the marks fails.
        String gone = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "capture/gone.mp4").getPath();
        // A frame is registered for a path whose file does not exist, so the editor can still open
        // while writing the video fails.
        ShadowMediaMetadataRetriever.addFrame(gone, 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureVideoPlayActivity.class)
                .putExtra("video_path", gone).putExtra("operational", true);
        ActivityController<PictureVideoPlayActivity> controller = Robolectric.buildActivity(PictureVideoPlayActivity.class, intent).setup();
        PictureVideoPlayActivity page = controller.get();

        // Save to album is asked for, then the marks are stamped.
        click(page.shareView);
        // measure(0, 0) passes UNSPECIFIED specs, and the 480 by 800 layout gives the share list
        // rows to tap. Child 0 is the entry that sets saveRequested.
        page.shareDialog.recyclerView.measure(0, 0);
        page.shareDialog.recyclerView.layout(0, 0, 480, 800);
        click(page.shareDialog.recyclerView.getChildAt(0));
        assertTrue(page.saveRequested);
        click(page.confirmView);
        stamp("Wet floor");

        // The failure toast marks the end of the failed write. saveRequested is then cleared, and
        // videoPath still names the missing file.
        await(() -> page.getString(R.string.upload_file_icon_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.saveRequested);
        assertEquals(gone, page.videoPath);
        controller.pause().stop().destroy();
    }
}
