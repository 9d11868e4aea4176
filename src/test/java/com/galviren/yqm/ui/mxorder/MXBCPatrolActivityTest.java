/*
 * Tests the store patrol screen, which pages through a store's cameras and keeps a grid of
 * captures ending in an add tile. Captures and recordings arrive as EventBus posts tagged with the
 * camera shown, and `DateUtils.monitorId` follows the camera shown. Submit opens the rectification
 * notice with the grid, and a patrol opened for a result returns its grid to the notice. The
 * helpers open the patrol for store 103 and send a notice with a problem picked. `keptNotices`
 * reads the store's notices back from the server.
 */
package com.galviren.yqm.ui.mxorder;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.RecorderActivity;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.google.gson.JsonParser;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import textinput.TextInputDialog;

/** A store's cameras paged through live, a capture kept for the camera shown, the rectification notice opened with it and more captures brought back to it; a deleted camera's page goes. */
@RunWith(RobolectricTestRunner.class)
public class MXBCPatrolActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void setUp() throws Exception {
        // Resets the virtual cloud and starts the video SDK, then grants storage and audio
        // permissions and reports free storage for captures and recordings.
        VirtualCloud.get().reset();
        EZOpenSDK.enableSDKWithTKToken(false);
        EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        EZOpenSDK.getInstance().setAccessToken("token");
        backend.signIn("admin", "admin123", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
    }

    /**
     * Finds the page fragment showing the camera with this serial; it returns null until that page
     * is attached.
     */
    private static HKPatrolFragment page(MXBCPatrolActivity activity, String serial) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HKPatrolFragment && serial.equals(((HKPatrolFragment) fragment).deviceSerial)) {
                return (HKPatrolFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void theStoresCamerasArePagedAndCapturesGoToTheNotice() throws Exception {
        List<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices =
                RetrofitManager.instance(true).listMonitorDevice("103").execute().body().getData();
        // The device list goes in as an `ArrayList` so the intent can carry it as a serializable
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MXBCPatrolActivity.class)
                .putExtra("MonitorDevice", new ArrayList<>(devices)).putExtra("storeName", "Hillside Store")
                .putExtra("storeId", "103").putExtra("shopNumber", "S103");
        ActivityController<MXBCPatrolActivity> controller = Robolectric.buildActivity(MXBCPatrolActivity.class, intent).setup();
        MXBCPatrolActivity host = controller.get();
        // Two cameras make two pages. The first camera's id becomes the current monitor id, and
        // the grid starts with the add tile only.
        assertEquals(2, host.pagerAdapter.getCount());
        assertEquals("m11", DateUtils.monitorId);
        assertEquals(1, host.captureAdapter.getData().size());

        // The first camera plays live on its page.
        await(() -> page(host, "C10000001") != null && page(host, "C10000001").rootView != null);
        HKPatrolFragment first = page(host, "C10000001");
        // Handing the page a surface starts live playback of its camera.
        first.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await(() -> first.playing);

        // The second camera from the strip: its page is shown and the patrol follows it.
        host.cameraAdapter.mOnItemClickListener.onItemClick(host.cameraAdapter, null, 1);
        // Idling the main looper lets the pager switch to the camera tapped in the strip.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.viewPager.getCurrentItem());
        assertEquals("m12", DateUtils.monitorId);
        // The device name is the store name followed directly by the camera's name.
        assertEquals("Hillside Store" + "Stock room", DateUtils.deviceName);

        // A capture goes in before the add button, tagged with the camera shown.
        CaptureResult capture = new CaptureResult();
        capture.setStatus("1");
        capture.setPicUrl("/sdcard/capture/one.jpg");
        // A capture with status "1" is inserted before the add tile and tagged with the camera
        // then shown, m12.
        EventBus.getDefault().post(capture);
        assertEquals(2, host.captureAdapter.getData().size());
        assertEquals("m12", host.captureAdapter.getItem(0).getMonitorId());
        assertEquals("placeholder", host.captureAdapter.getItem(1).getImagePath());

        // Submit opens the notice with the store and the capture, less the add button.
        click(host.tv_submit);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderRectificationNoticeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(host.isFinishing());
        // The finished patrol is taken through pause, stop and destroy, as Android would after it
        // finishes, before the notice is built.
        controller.pause().stop().destroy();
        OrderRectificationNoticeActivity notice = Robolectric.buildActivity(OrderRectificationNoticeActivity.class, started).setup().get();
        assertEquals("Hillside Store", notice.tv_store_name.getText().toString());
        // The notice gets the capture without the add tile.
        assertEquals(1, notice.pictureAdapter.getData().size());

        // More captures: the patrol opens for a result and its save brings the list back.
        click(notice.img_more);
        Intent more = shadowOf(notice).getNextStartedActivity();
        assertTrue(more.getBooleanExtra("ForResult", false));
        ActivityController<MXBCPatrolActivity> againController = Robolectric.buildActivity(MXBCPatrolActivity.class, more).setup();
        MXBCPatrolActivity again = againController.get();
        assertEquals(host.getString(R.string.save_confirm), again.tv_submit.getText().toString());
        // A patrol opened for a result starts from the notice's captures plus the add tile, and
        // labels its button as a save.
        assertEquals(2, again.captureAdapter.getData().size());
        CaptureResult second = new CaptureResult();
        second.setStatus("1");
        second.setPicUrl("/sdcard/capture/two.jpg");
        EventBus.getDefault().post(second);
        click(again.tv_submit);
        // The save answers with result code 10, and the notice takes the returned grid, growing to
        // two pictures.
        assertEquals(10, shadowOf(again).getResultCode());
        shadowOf(notice).receiveResult(more, 10, shadowOf(again).getResultIntent());
        assertEquals(2, notice.pictureAdapter.getData().size());

        // A deleted camera's page goes; the last one deleted closes the patrol.
        EventBus.getDefault().post(new DeleteDeviceBody("C10000001", "HK_IPC"));
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the first camera removes its page and moves the position to 0; deleting the
        // last camera finishes the patrol.
        assertEquals(1, again.pagerAdapter.getCount());
        assertEquals(0, again.pagePosition);
        EventBus.getDefault().post(new DeleteDeviceBody("C10000002", "HK_IPC"));
        assertTrue(again.isFinishing());
        againController.pause().stop().destroy();
    }

    @Test
    public void aVideoRecordedFromTheAddTileJoinsTheGridAndIsSentWithTheNotice() throws Exception {
        MXBCPatrolActivity host = openAtPeoplesSquare();

        // The add tile → 录像 starts the recorder, which answers 88 with its take.
        host.captureAdapter.mOnItemClickListener.onItemClick(host.captureAdapter, null, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_record));
        Intent recorder = shadowOf(host).getNextStartedActivity();
        assertEquals(RecorderActivity.class.getName(), recorder.getComponent().getClassName());
        File take = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.mp4");
        Files.write(take.toPath(), new byte[]{1, 2, 3});
        // The recorder answers with result code 88 and the file under "path". The take goes in
        // before the add tile, typed "mp4".
        shadowOf(host).receiveResult(recorder, 88, new Intent().putExtra("path", take.getPath()));
        assertEquals(2, host.captureAdapter.getData().size());
        assertEquals(take.getPath(), host.captureAdapter.getItem(0).getImagePath());
        assertEquals("mp4", host.captureAdapter.getItem(0).getType());

        // The notice made from the grid sends the video with a problem picked.
        sendNotice(host);
        String kept = keptNotices(new OkHttpClient());
        // The notice the server keeps points at a stored rectification file ending ".mp4".
        assertTrue(kept, kept.contains("/oss/yqm/store-inspect/rectification/") && kept.contains(".mp4\""));
    }

    @Test
    public void aPictureEditedFromTheGridIsTheOneSentWithTheNotice() throws Exception {
        MXBCPatrolActivity host = openAtPeoplesSquare();
        File taken = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "hik_1.jpg");
        try (FileOutputStream out = new FileOutputStream(taken)) {
            // A real 40×30 JPEG is written, so the editor has an image to decode and draw text on.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CaptureResult capture = new CaptureResult();
        capture.setStatus("1");
        capture.setPicUrl(taken.getPath());
        EventBus.getDefault().post(capture);

        // The picture tapped opens the editor: a text laid on it, then 保存.
        host.captureAdapter.mOnItemClickListener.onItemClick(host.captureAdapter, null, 0);
        Dialog editor = ShadowDialog.getLatestDialog();
        click(editor.findViewById(R.id.tv_image_edit_text));
        TextInputDialog text = (TextInputDialog) ShadowDialog.getLatestDialog();
        text.input.setText("价签缺失");
        click(text.findViewById(R.id.tv_text_done));
        click(editor.findViewById(R.id.tv_image_edit_save));
        String edited = host.captureAdapter.getItem(0).getImagePath();
        // Saving the edit writes a new file beside the original with "_edit" before the extension,
        // and the grid switches to it.
        assertEquals(taken.getPath().replace(".jpg", "_edit.jpg"), edited);

        // The notice made from the grid uploads the edited picture.
        sendNotice(host);
        OkHttpClient client = new OkHttpClient();
        String kept = keptNotices(client);
        // The first notice's `rectifyBusinessData.kushfield9983` array holds the uploaded picture
        // URL.
        String url = JsonParser.parseString(kept).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("rectifyBusinessData").getAsJsonArray("kushfield9983").get(0).getAsString();
        byte[] uploaded = client.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        // The bytes served at that URL equal the edited file, proving the edit and not the
        // original was uploaded.
        assertArrayEquals(Files.readAllBytes(new File(edited).toPath()), uploaded);
    }

    @Test
    public void aRecordingStoppedAfterACaptureKeepsItsTake() throws Exception {
        MXBCPatrolActivity host = openAtPeoplesSquare();
        // The live page records, a picture is captured meanwhile, then the recording stops.
        EventBus.getDefault().post(new VideoResult("", true));
        CaptureResult capture = new CaptureResult();
        capture.setStatus("1");
        capture.setPicUrl("/sdcard/capture/during.jpg");
        EventBus.getDefault().post(capture);
        EventBus.getDefault().post(new VideoResult("/sdcard/record/take.mp4", false));
        // The stop fills the recording's own entry with the take and clears its recording flag,
        // and the capture stays second.
        assertEquals("/sdcard/record/take.mp4", host.captureAdapter.getItem(0).getImagePath());
        assertFalse(host.captureAdapter.getItem(0).isRecording());
        assertEquals("/sdcard/capture/during.jpg", host.captureAdapter.getItem(1).getImagePath());
    }

    /** 上传工单 opened on 人民广场店 with its cameras. */
    private static MXBCPatrolActivity openAtPeoplesSquare() throws Exception {
        // The patrol opens for store 103's cameras, with shop number SH001, the store
        // `keptNotices` queries.
        List<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices =
                RetrofitManager.instance(true).listMonitorDevice("103").execute().body().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MXBCPatrolActivity.class)
                .putExtra("MonitorDevice", new ArrayList<>(devices)).putExtra("storeName", "人民广场店")
                .putExtra("storeId", "103").putExtra("shopNumber", "SH001");
        return Robolectric.buildActivity(MXBCPatrolActivity.class, intent).setup().get();
    }

    /** The notice made from the grid, sent with a problem picked. */
    private static void sendNotice(MXBCPatrolActivity host) {
        // Submit finishes the patrol, and the notice is built from the intent it started.
        click(host.tv_submit);
        OrderRectificationNoticeActivity notice = Robolectric.buildActivity(OrderRectificationNoticeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        click(notice.findViewById(R.id.tv_status));
        Intent pick = shadowOf(notice).getNextStartedActivity();
        OrderQuestionSearchActivity picker = Robolectric.buildActivity(OrderQuestionSearchActivity.class, pick).setup().get();
        // Tapping the status starts the problem picker, which loads four problems. Entry 1 is
        // picked and the picker's own result is forwarded to the notice.
        await(() -> picker.adapter.getData().size() == 4);
        picker.adapter.mOnItemClickListener.onItemClick(picker.adapter, null, 1);
        click(picker.findViewById(R.id.tv_submit));
        shadowOf(notice).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        click(notice.findViewById(R.id.tv_submit));
        // The notice finishes once its submit call has returned.
        await(notice::isFinishing);
    }

    /** The notices the backend keeps for the store. */
    private String keptNotices(OkHttpClient client) throws Exception {
        // Lists the store's notices over HTTP with the signed-in token and returns the raw JSON
        // body.
        return client.newCall(new Request.Builder().url(backend.url + "api/project/listProject?storeSn=SH001")
                .header(RetrofitManager.TOKEN_HEADER, AppConfig.authToken.toString()).build()).execute().body().string();
    }
}
