/*
 * Drives EvaluationActivity under Robolectric against the LegacyBackend rule's server. Each test
 * signs in, builds the activity from a store's camera list and model extras, waits for the model,
 * then scores the fragment's items and checks drafts, confirmations, captures and the camera
 * pages. Cameras are MonitorDeviceDtosBean lists built with Gson and passed in the MonitorDevice
 * extra. Captures, device deletions and capture requests reach the activity as EventBus posts
 * followed by a looper idle. Some tests also set up the camera SDKs locally, fake a result from
 * another screen, or check what the backend kept through raw OkHttp calls and
 * PatrolRecordActivity.
 */
package com.galviren.yqm.ui.evaluation;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.SaveDraftResult;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.galviren.yqm.ui.fragment.TpLinkFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.SMBCloudStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A store's model items scored under its camera, the draft saved and restored, the record submitted. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {
    /**
     * A new test instance per test method gives each test its own backend; url is the base for the
     * raw requests below.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /** The store's Hik camera, as the store screens hand it on. */
    private static ArrayList<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices() {
        // The camera is built from JSON; deviceType HK is the camera whose page the first test
        // finds to be an HKPatrolFragment.
        ArrayList<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices = new ArrayList<>();
        devices.add(new Gson().fromJson("{\"monitorId\":\"c1\",\"monitorDeviceSn\":\"C10000001\",\"displayName\":\"Front door\",\"shortDeviceName\":\"Front door\","
                + "\"deviceType\":\"HK\",\"hkDeviceCode\":\"ABCDEF\",\"channelNo\":\"1\",\"storeInfoId\":\"s1\"}",
                PatrolResult.ContentBean.MonitorDeviceDtosBean.class));
        return devices;
    }

    /** The evaluation of store s1 (Galviren Nanshan) with model m1 on these cameras, set up. */
    private static ActivityController<EvaluationActivity> start(ArrayList<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices) {
        // The ArrayList goes in as a Serializable extra; ModelId m1 is the model whose items every
        // test using this helper scores.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("MonitorDevice", devices).putExtra("storeName", "Galviren Nanshan")
                .putExtra("storeInfoAddress", "1 Keyuan Rd").putExtra("storeId", "s1").putExtra("ModelId", "m1");
        return Robolectric.buildActivity(EvaluationActivity.class, intent).setup();
    }

    /** A capture of the camera (a small picture NAME.jpg) reaches the screen. */
    private static void postCapture(String name) throws java.io.IOException {
        // The posted result carries only the path of this three-byte file, so the file has to
        // exist on disk.
        java.io.File picture = java.io.File.createTempFile(name, ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        com.galviren.yqm.net.result.CaptureResult capture = new com.galviren.yqm.net.result.CaptureResult();
        capture.setStatus("1");
        capture.setPicUrl(picture.getPath());
        // Posted on the default EventBus; the main looper is then idled so a main-thread
        // subscriber has handled the result before the caller asserts.
        org.greenrobot.eventbus.EventBus.getDefault().post(capture);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles before the click so pending posts have run, and after it so the click's toasts and
     * dialogs can be asserted.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Views with the given id under the fragment's rl_evaluation list, in the order
     * LegacyBackend.viewsIn returns them.
     */
    private static List<View> answers(EvaluationActivity activity, int id) {
        return LegacyBackend.viewsIn(activity.evaluationFragment.getView().findViewById(R.id.rl_evaluation), id);
    }

    @Test
    public void scoresTheStoreSavesTheDraftRestoresItAndSubmits() throws Exception {
        backend.signIn("admin", "admin123", 1);
        ActivityController<EvaluationActivity> first = start(devices());
        EvaluationActivity activity = first.get();
        // The model arrives asynchronously, so modelBean is polled until it is set; the idle then
        // lets work posted after its arrival run before the first lookup.
        await(() -> activity.modelBean != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.pageAdapter.getItem(0) instanceof HKPatrolFragment);

        // One item scored: the others missing stop the submit.
        click(answers(activity, R.id.tv_qualified).get(0));
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("还有评估项未评分", ShadowToast.getTextOfLatestToast());

        // The draft with the one score is kept by the backend.
        click(activity.findViewById(R.id.tv_collect));
        await(activity::isFinishing);
        JsonObject draft = firstDraft();
        assertEquals("Galviren Nanshan", draft.get("storeName").getAsString());

        // Restored from the draft (with the store's cameras): the score is there; scored through, submitted.
        JsonObject content = JsonParser.parseString(draft.get("content").getAsString()).getAsJsonObject();
        content.add("beanList", new Gson().toJsonTree(devices()));
        JsonObject data = new JsonObject();
        data.add("id", draft.get("id"));
        data.addProperty("storeId", "s1");
        data.add("contentData", content);
        Intent again = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("isDraft", true).putExtra("DraftData", new Gson().fromJson(data, SaveDraftResult.DataBean.class));
        // The first activity is destroyed only after its draft has been read, and before the
        // restored one is built.
        first.pause().stop().destroy();
        ActivityController<EvaluationActivity> second = Robolectric.buildActivity(EvaluationActivity.class, again).setup();
        EvaluationActivity restored = second.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The label counts the one qualified answer restored from the draft, 40.0 under model m1.
        assertEquals("提交(40.0分)", restored.tv_submit.getText().toString());
        for (int i = 1; i < answers(restored, R.id.tv_qualified).size(); i++) {
            click(answers(restored, R.id.tv_qualified).get(i));
        }
        click(restored.findViewById(R.id.tv_submit));
        // The latest dialog is the confirmation; its tv_confirm sends the record.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        await(restored::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        second.pause().stop().destroy();
    }

    @Test
    public void aFailedItemIsNamedInTheConfirmationAndItsRecordIsListedWithItsDetail() throws Exception {
        backend.signIn("admin", "admin123", 1);
        ActivityController<EvaluationActivity> controller = start(devices());
        EvaluationActivity activity = controller.get();
        await(() -> activity.modelBean != null);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed item needs its evidence: a capture of the camera.
        click(answers(activity, R.id.tv_unqualified).get(0));
        // The capture joins the item just failed, giving it the evidence a fail needs before the
        // submit.
        postCapture("floor");
        for (int i = 1; i < answers(activity, R.id.tv_qualified).size(); i++) {
            click(answers(activity, R.id.tv_qualified).get(i));
        }
        click(activity.findViewById(R.id.tv_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ViewGroup lines = confirm.findViewById(R.id.ll_record_items);
        // The message gathers the latest toast, the dialog's class and the start of the
        // evaluationList JSON, so a missing ll_record_items shows which dialog came up and with
        // what data.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " / " + confirm.getClass() + " / " + new Gson().toJson(activity.evaluationList).substring(0, 1500), lines != null);
        // Each failed item gets a line with its name and deduction; item 0, 地面清洁, costs 5.0
        // points.
        assertEquals("地面清洁：-5.0分", ((android.widget.TextView) lines.getChildAt(0)).getText().toString());
        click(confirm.findViewById(R.id.tv_record_ok));
        await(activity::isFinishing);
        controller.pause().stop().destroy();

        // The record list holds the saved record (newest first), and its detail names the failed item.
        com.galviren.yqm.ui.rectification.PatrolRecordActivity records =
                Robolectric.buildActivity(com.galviren.yqm.ui.rectification.PatrolRecordActivity.class).setup().get();
        // The list is loaded from the backend and holds four records once the new one is in; being
        // newest first, the new record sits at index 0.
        await(() -> records.adapter.getData().size() == 4);
        com.galviren.yqm.net.result.MonitorRecordResult.ContentBean saved = records.adapter.getData().get(0);
        // The record's patrol name is 人民广场店, not the storeName extra given, and problemCount 1
        // counts the single failed item.
        assertEquals("人民广场店", saved.getPatrolName());
        assertEquals("1", saved.getProblemCount());
        assertEquals("0", saved.getPatrolMode());
        // The detail is fetched raw by the saved record's id; its first record is the failed item.
        JsonObject detail = get("api/tenant-patrol/monitorRecord/detail?monitorRecordId=" + saved.getMonitorRecordId());
        assertEquals("地面清洁", detail.getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().get("itemName").getAsString());
    }

    @Test
    public void theSheetsAutoCaptureOnTheCameraPageIsTheFailedItemsEvidenceAndTheRecordSaves() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The cloud and EZOpenSDK are reset and initialised with a key and access token so the
        // camera page can play and capture; storage permissions are granted for the capture.
        com.videogo.cloud.VirtualCloud.get().reset();
        com.videogo.openapi.EZOpenSDK.enableSDKWithTKToken(false);
        com.videogo.openapi.EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        com.videogo.openapi.EZOpenSDK.getInstance().setAccessToken("token");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("MonitorDevice", devices()).putExtra("storeName", "人民广场店")
                .putExtra("storeInfoAddress", "上海市黄浦区人民大道1号").putExtra("storeId", "s1").putExtra("ModelId", "m1");
        ActivityController<EvaluationActivity> controller = Robolectric.buildActivity(EvaluationActivity.class, intent).setup();
        EvaluationActivity activity = controller.get();
        await(() -> activity.modelBean != null);
        HKPatrolFragment page = (HKPatrolFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HKPatrolFragment).findFirst().get();
        // The surface callback is called directly with a 640×360 SurfaceTexture, which starts the
        // page's player; playing is then polled.
        page.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 640, 360);
        await(() -> page.playing);
        // The first two pass; the last fails, and its sheet's 自动抓拍 has the camera page take the picture.
        int last = answers(activity, R.id.tv_qualified).size() - 1;
        for (int i = 0; i < last; i++) {
            click(answers(activity, R.id.tv_qualified).get(i));
        }
        click(answers(activity, R.id.tv_unqualified).get(last));
        // tv_automatic on the fail's sheet has the playing camera page take the picture, and the
        // toast confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_automatic));
        assertEquals("抓图成功", ShadowToast.getTextOfLatestToast());
        // The picture joins the failed item (before its add tile), with the camera it was taken of.
        assertEquals("c1", activity.evaluationFragment.currentResult.getCaptureList().get(0).getMonitorId());
        // With every item scored and the fail given its evidence, the submit button is enabled.
        assertTrue(activity.tv_submit.isEnabled());
        click(activity.tv_submit);
        // As in the failed-item test, a submit that lists a fail is confirmed through
        // tv_record_ok, not tv_confirm.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_record_ok));
        await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void aStoreChosenWithNoModelGetsTheTemplateAndItsAnswersAreSubmitted() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // As the home grid's store chooser (status 0) and a store page's menu open it: no "ModelId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("MonitorDevice", devices()).putExtra("storeName", "人民广场店")
                .putExtra("storeInfoAddress", "上海市黄浦区人民大道1号").putExtra("storeId", "s1").putExtra("shopNumber", "SH001");
        ActivityController<EvaluationActivity> controller = Robolectric.buildActivity(EvaluationActivity.class, intent).setup();
        EvaluationActivity activity = controller.get();
        // Nothing waits on modelBean here: LegacyBackend.drain() runs before the count, and the
        // latest toast is the assertion message, so any error toast shows if the template's three
        // items are not listed.
        LegacyBackend.drain();
        assertEquals(ShadowToast.getTextOfLatestToast(), 3, answers(activity, R.id.tv_qualified).size());
        for (int i = 0; i < 3; i++) {
            click(answers(activity, R.id.tv_qualified).get(i));
        }
        click(activity.findViewById(R.id.tv_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void evidenceAddedToAnItemAlreadyScoredKeepsItsScore() throws Exception {
        backend.signIn("admin", "admin123", 1);
        ActivityController<EvaluationActivity> controller = start(devices());
        EvaluationActivity activity = controller.get();
        await(() -> activity.modelBean != null);
        shadowOf(Looper.getMainLooper()).idle();
        click(answers(activity, R.id.tv_qualified).get(0));
        // Then a capture of the camera joins the passed item as its evidence.
        postCapture("shelf");
        // Two entries: the new picture and the add tile after it. The earlier pass and its
        // selected answer stay as they were.
        assertEquals(2, activity.evaluationFragment.currentResult.getCaptureList().size());
        assertEquals("1", activity.evaluationFragment.currentResult.isQualified());
        assertTrue(answers(activity, R.id.tv_qualified).get(0).isSelected());
        controller.pause().stop().destroy();
    }

    @Test
    public void aDeletedRecorderLeavesWithAllItsChannelsAndTheNextCameraIsShown() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // A recorder's two channels (one serial), then the store's camera.
        ArrayList<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices = new ArrayList<>();
        for (String channel : new String[]{"1", "2"}) {
            // Both channels share serial N10000001 and differ only by monitorId, displayName and
            // channelNo, so a deletion by serial covers both.
            devices.add(new Gson().fromJson("{\"monitorId\":\"n" + channel + "\",\"monitorDeviceSn\":\"N10000001\",\"displayName\":\"Hall " + channel
                    + "\",\"deviceType\":\"HK\",\"hkDeviceCode\":\"ABCDEF\",\"channelNo\":\"" + channel + "\",\"storeInfoId\":\"s1\"}",
                    PatrolResult.ContentBean.MonitorDeviceDtosBean.class));
        }
        devices.addAll(devices());
        ActivityController<EvaluationActivity> controller = start(devices);
        EvaluationActivity activity = controller.get();
        await(() -> activity.modelBean != null);
        // The recorder's channel 1, first in the list, is the camera shown at the start.
        assertEquals("n1", com.galviren.yqm.tools.DateUtils.monitorId);

        // The deletion arrives as an EventBus post of serial and type; after the idle only c1
        // remains, and it becomes the shown camera on channel 1.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.galviren.yqm.net.body.DeleteDeviceBody("N10000001", "HK"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.devices.size());
        assertEquals("C10000001", activity.devices.get(0).getMonitorDeviceSn());
        assertEquals("c1", com.galviren.yqm.tools.DateUtils.monitorId);
        assertEquals(1, com.galviren.yqm.tools.DateUtils.channelNo);
        controller.pause().stop().destroy();
    }

    @Test
    public void aTpLinkPageShownAgainPlaysAgainAndCaptures() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The cloud SDK is reset, initialised on the application and logged in before the activity
        // starts, so its pages can reach their devices.
        SMBCloudStandIn.INSTANCE.reset();
        SMBCloudSDKContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        SMBCloudSDKContext.INSTANCE.cloudReqPublicLogin(SMBCloudSDKContext.INSTANCE.getNewMainScope(),
                false, "owner@example.com", "Camera#2024", result -> kotlin.Unit.INSTANCE);
        // The store's TP-Link cameras of the cloud: Back door, then Warehouse.
        ArrayList<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices = new ArrayList<>();
        for (String camera : new String[]{"DEV-IPC-0001", "DEV-IPC-0002"}) {
            // Each camera uses the same cloud id for monitorId, serial, device index and display
            // name, with deviceType TP in store s2.
            devices.add(new Gson().fromJson("{\"monitorId\":\"" + camera + "\",\"monitorDeviceSn\":\"" + camera + "\",\"deviceIndex\":\"" + camera
                    + "\",\"displayName\":\"" + camera + "\",\"deviceType\":\"TP\",\"channelNo\":\"1\",\"storeInfoId\":\"s2\"}",
                    PatrolResult.ContentBean.MonitorDeviceDtosBean.class));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("MonitorDevice", devices).putExtra("storeName", "西湖店").putExtra("storeId", "s2").putExtra("ModelId", "m1");
        ActivityController<EvaluationActivity> controller = Robolectric.buildActivity(EvaluationActivity.class, intent).setup();
        EvaluationActivity activity = controller.get();
        // The first camera's page is picked from the attached fragments by its fragmentSn.
        TpLinkFragment back = (TpLinkFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TpLinkFragment && "DEV-IPC-0001".equals(((TpLinkFragment) f).fragmentSn)).findFirst().get();
        played(() -> back.ready);
        // To the second camera and back: Back door plays again and takes the capture (抓图).
        activity.viewPager.setCurrentItem(1);
        // Leaving the page must make it drop ready, and coming back must make it ready again,
        // which the capture below relies on.
        played(() -> !back.ready);
        activity.viewPager.setCurrentItem(0);
        played(() -> back.ready);
        // ToCapture on the EventBus asks the shown page for a capture; the toast is polled through
        // played so the player's delayed answer can arrive.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.galviren.yqm.net.result.ToCapture());
        played(() -> "抓图成功".equals(ShadowToast.getTextOfLatestToast()));
        controller.pause().stop().destroy();
        // The SDK context is deinitialised only after the activity has been destroyed.
        SMBCloudSDKContext.INSTANCE.deInit();
    }

    /** Lets the TP-Link player's delayed answers come (100 ms a step) until the condition holds; fails after 10 s. */
    private static void played(BooleanSupplier condition) {
        await(() -> {
            // idleMainLooper with a duration advances the clock and runs tasks posted with delays
            // inside it, which a plain idle() would leave queued.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /**
     * Raw GET on the backend with the signed-in token; the whole body is returned as a JSON
     * object.
     */
    private JsonObject get(String path) throws Exception {
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(backend.url + path)
                .header(RetrofitManager.TOKEN_HEADER, com.galviren.yqm.tools.AppConfig.authToken.toString()).build()).execute();
        return JsonParser.parseString(response.body().string()).getAsJsonObject();
    }

    private JsonObject firstDraft() throws Exception {
        // The same V2 draft query the other test class reads; entry 0 of data.content is taken, so
        // an empty list throws.
        return get("api/tenant-patrol/monitorRecordDraft/query/V2").getAsJsonObject("data")
                .getAsJsonArray("content").get(0).getAsJsonObject();
    }
}
