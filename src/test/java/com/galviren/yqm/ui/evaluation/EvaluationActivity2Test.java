/*
 * Drives EvaluationActivity2 under Robolectric against the LegacyBackend rule's server, with an
 * admin signed in for each test. Each test builds the activity from intent extras and waits for
 * its evaluation fragment to load a model. It then clicks through the fragment's answer views and
 * the save, settings and submit buttons, and checks toasts, labels and dialogs. The click helper
 * idles the main looper around every click, so queued UI work has run both before and after it.
 * Backend state is read back with raw OkHttp calls carrying the signed-in token, and a draft saved
 * by one activity instance feeds the intent of the next.
 */
package com.galviren.yqm.ui.evaluation;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.SaveDraftResultV2;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dialog.ConfirmDialog;

/** The second flow's store evaluation: items scored, the V2 draft saved and restored, the record submitted. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationActivity2Test {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * LegacyBackend; its url field is the base that every raw request in this class appends its
     * path to.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Idles the main looper before the click so pending posts have run and the view is current. It
     * idles again afterwards so the click's toasts, dialogs and started activities are there for
     * the asserts.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects, through LegacyBackend.viewsIn, the views with the given id under the fragment's
     * rl_evaluation list, such as each item's qualified or unqualified answer; an index into the
     * result picks the item a test scores.
     */
    private static List<View> answers(EvaluationActivity2 activity, int id) {
        return LegacyBackend.viewsIn(activity.evaluationFragment.getView().findViewById(R.id.rl_evaluation), id);
    }

    /**
     * Sets the activity up (create, start, resume) and blocks until the fragment holds three
     * first-level results, the count the default model m1 gives here; the m2 task test waits for
     * its own count of two instead of calling this helper.
     */
    private static ActivityController<EvaluationActivity2> start(Intent intent) {
        ActivityController<EvaluationActivity2> controller = Robolectric.buildActivity(EvaluationActivity2.class, intent).setup();
        EvaluationActivity2 activity = controller.get();
        await(() -> activity.evaluationFragment.oneLevelResults.size() == 3);
        return controller;
    }

    @Test
    public void aTaskEvaluatesWithItsOwnModel() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // taskDetailId together with modelId m2 makes this a task evaluation with a fixed model,
        // so the template label is filled in but disabled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity2.class)
                .putExtra("storeName", "Galviren Nanshan").putExtra("shopNumber", "N01").putExtra("storeId", "s1")
                .putExtra("taskDetailId", "d1").putExtra("modelId", "m2");
        ActivityController<EvaluationActivity2> controller = Robolectric.buildActivity(EvaluationActivity2.class, intent).setup();
        EvaluationActivity2 activity = controller.get();
        await(() -> activity.evaluationFragment.oneLevelResults.size() == 2);
        assertEquals("m2", activity.selectedModel.getEvaluationModelId());
        assertEquals("巡检任务", activity.tv_type.getText().toString());
        assertEquals("食品安全检查", activity.evaluationFragment.tv_template.getText().toString());
        assertFalse(activity.evaluationFragment.tv_template.isEnabled());
        controller.pause().stop().destroy();
    }

    @Test
    public void showsTheStoresCamerasAndSwitchesBetweenThem() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // a picture already in the store's capture library
        JsonObject capture = new JsonObject();
        capture.addProperty("storeId", "103");
        capture.addProperty("pictureUrl", backend.url + "oss/yqm/c1.jpg");
        capture.addProperty("type", "0");
        // The capture is saved through a raw call with the signed-in token before the activity
        // opens, so the library count of 1 awaited below comes from it; the response is closed
        // without being read.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(backend.url + "api/tenant-patrol/storeCaptureLibrary/save")
                .header(RetrofitManager.TOKEN_HEADER, com.galviren.yqm.tools.AppConfig.authToken.toString())
                .post(okhttp3.RequestBody.create(capture.toString(), okhttp3.MediaType.get("application/json"))).build()).execute().close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity2.class)
                .putExtra("storeName", "Hillside Store").putExtra("shopNumber", "S103").putExtra("storeId", "103");
        ActivityController<EvaluationActivity2> controller = start(intent);
        EvaluationActivity2 activity = controller.get();
        // Store 103 has two cameras once the adapter is filled; the first plays in the
        // HKPatrolFragment, and its id m11 is left in the static DateUtils.monitorId.
        await(() -> activity.cameraAdapter.getItemCount() == 2);
        assertEquals("Hillside Store（S103）", activity.tv_location.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HKPatrolFragment);
        assertEquals("m11", DateUtils.monitorId);
        await(() -> "1".contentEquals(activity.evaluationFragment.tv_library_num.getText()));

        // The second camera of the grid: both lists select it and its player replaces the first.
        click(activity.findViewById(R.id.ib_expansion));
        RecyclerView grid = activity.findViewById(R.id.rl_all_camera);
        // RecyclerView creates its child views only during layout, so the grid opened by
        // ib_expansion is measured (exactly 1080 wide, at most 2000 high) and laid out by hand;
        // without this, getChildAt(1) has no cell to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 2000);
        click(grid.getChildAt(1));
        assertEquals(1, activity.cameraAdapter.selectedPosition);
        assertEquals("m12", DateUtils.monitorId);
        // Back closes the grid first, then the screen.
        click(activity.findViewById(R.id.ib_back));
        assertEquals(View.GONE, activity.cl_expansion.getVisibility());
        click(activity.findViewById(R.id.ib_back));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void scoresTheStoreSavesTheDraftRestoresItAndSubmits() throws Exception {
        backend.signIn("admin", "admin123", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity2.class)
                .putExtra("storeName", "Galviren Nanshan").putExtra("shopNumber", "N01")
                .putExtra("storeInfoAddress", "1 Keyuan Rd").putExtra("storeId", "s1");
        ActivityController<EvaluationActivity2> first = start(intent);
        EvaluationActivity2 activity = first.get();
        // With no model named, the first one is taken.
        assertEquals("m1", activity.selectedModel.getEvaluationModelId());

        // One item scored: the others missing stop the submit.
        click(answers(activity, R.id.tv_qualified).get(0));
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("还有评估项未评分", ShadowToast.getTextOfLatestToast());

        // The V2 draft with the one score is kept by the backend.
        click(activity.findViewById(R.id.tv_save));
        // The draft is queried only once the activity is finishing, the point at which the test
        // takes the save as complete.
        await(activity::isFinishing);
        // firstDraft returns entry 0 of the backend's draft list, so this check relies on the new
        // draft being listed first.
        JsonObject draft = firstDraft();
        assertEquals("s1", draft.get("storeId").getAsString());
        first.pause().stop().destroy();

        // Restored from the draft: the score is there; scored through, configured, submitted.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity2.class)
                .putExtra("isDraft", true).putExtra("DraftData", new Gson().fromJson(draft, SaveDraftResultV2.DataBean.class));
        ActivityController<EvaluationActivity2> second = start(again);
        EvaluationActivity2 restored = second.get();
        // Reads the submit label afresh on each call, so the same handle gives the label before
        // and after the scoring loop.
        TextViewText submit = () -> ((android.widget.TextView) restored.findViewById(R.id.tv_submit)).getText().toString();
        // The 40.0 comes from the one qualified answer restored from the draft; scoring the
        // remaining items lifts it to the model's full 100.0.
        assertEquals("提交评估（40.0/100分）", submit.text());
        List<View> qualified = answers(restored, R.id.tv_qualified);
        // The loop starts at 1 because item 0 came back scored from the draft; the bound is the
        // count taken before the loop, while each click looks the views up again.
        for (int i = 1; i < qualified.size(); i++) {
            click(answers(restored, R.id.tv_qualified).get(i));
        }
        assertEquals("提交评估（100.0/100分）", submit.text());

        // No rectifier or reviewer configured yet: the submit stops with its message.
        click(restored.findViewById(R.id.tv_submit));
        assertEquals("请先配置整改人和复查人", ShadowToast.getTextOfLatestToast());
        click(restored.findViewById(R.id.img_setting));
        // The settings screen was started for a result; its answer is faked by handing back that
        // intent with result code 66, rectifier and checker u1, no copy users and a due date.
        Intent setting = shadowOf(restored).getNextStartedActivityForResult().intent;
        ArrayList<String> users = new ArrayList<>();
        users.add("u1");
        shadowOf(restored).receiveResult(setting, 66, new Intent().putStringArrayListExtra("rectifyUsers", users)
                .putStringArrayListExtra("checkUsers", users).putStringArrayListExtra("copyUsers", new ArrayList<>())
                .putExtra("dateStr", "2026-12-31"));
        // Idles so that whatever the activity posts on receiving the result has run before the
        // next submit.
        shadowOf(Looper.getMainLooper()).idle();

        click(restored.findViewById(R.id.tv_submit));
        // With every item scored and both roles set, the submit shows a ConfirmDialog, and its
        // confirmView sends the record.
        click(((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmView);
        await(restored::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        second.pause().stop().destroy();
    }

    @Test
    public void aSubmittedTaskStoreIsDoneOnItsTaskPage() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // 西湖店, the second store of the remote-evaluation task t3, as the task page opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity2.class)
                .putExtra("storeName", "西湖店").putExtra("shopNumber", "HZ001").putExtra("storeId", "s2")
                .putExtra("TaskId", "t3").putExtra("taskDetailId", "d32").putExtra("modelId", "m1");
        ActivityController<EvaluationActivity2> controller = start(intent);
        EvaluationActivity2 activity = controller.get();
        // Every item is marked qualified; the bound and the views are looked up again on each
        // pass.
        for (int i = 0; i < answers(activity, R.id.tv_qualified).size(); i++) {
            click(answers(activity, R.id.tv_qualified).get(i));
        }
        click(activity.findViewById(R.id.img_setting));
        ArrayList<String> users = new ArrayList<>();
        users.add("u1");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 66, new Intent()
                .putStringArrayListExtra("rectifyUsers", users).putStringArrayListExtra("checkUsers", users)
                .putStringArrayListExtra("copyUsers", new ArrayList<>()).putExtra("dateStr", "2026-12-31"));
        click(activity.findViewById(R.id.tv_submit));
        click(((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmView);
        await(activity::isFinishing);
        controller.pause().stop().destroy();

        // The bean carries only the task id t3. The progress label reading 1/2 means one of the
        // task's two stores, s2 just submitted, now counts as done.
        com.galviren.yqm.net.result.PatrolTaskResult.DataBean.ContentBean task = new com.galviren.yqm.net.result.PatrolTaskResult.DataBean.ContentBean();
        task.setPatrolTaskId("t3");
        ActivityController<com.galviren.yqm.ui.patrolTask.PatrolTaskDetailActivity> page = Robolectric.buildActivity(
                com.galviren.yqm.ui.patrolTask.PatrolTaskDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        com.galviren.yqm.ui.patrolTask.PatrolTaskDetailActivity.class).putExtra("BEAN", task)).setup();
        await(() -> "1/2".contentEquals(((android.widget.TextView) page.get().findViewById(R.id.tv_progress)).getText()));
        page.pause().stop().destroy();
    }

    @Test
    public void aFailTakesItsEvidenceFromTheAttachmentSheet() throws Exception {
        backend.signIn("admin", "admin123", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity2.class)
                .putExtra("storeName", "Galviren Nanshan").putExtra("shopNumber", "N01").putExtra("storeId", "s1");
        ActivityController<EvaluationActivity2> controller = start(intent);
        EvaluationActivity2 activity = controller.get();
        // A fail needs evidence (model m1): the attachment sheet opens, the watermark camera hidden.
        click(answers(activity, R.id.tv_unqualified).get(0));
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.tvWater).getVisibility());
        // Choosing tvLocal closes the sheet and starts the album picker for a result.
        click(sheet.findViewById(R.id.tvLocal));
        assertFalse(sheet.isShowing());
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath("/sdcard/capture/shelf.jpg");
        media.setMimeType("image/jpeg");
        // PictureSelector.putIntentResult packs the media list the way the picker returns it, and
        // RESULT_OK makes the activity take it; the path then becomes the first capture of the
        // item being scored.
        shadowOf(activity).receiveResult(album, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(new ArrayList<>(java.util.Collections.singletonList(media))));
        assertEquals("/sdcard/capture/shelf.jpg", activity.evaluationFragment.currentResult.getCaptureList().get(0).getImagePath());
        controller.pause().stop().destroy();
    }

    /**
     * Lets the submit label be read on demand through a lambda; it has the same shape as
     * Supplier<String>.
     */
    private interface TextViewText {
        String text();
    }

    /**
     * Lists the backend's V2 drafts with a raw GET carrying the signed-in token and returns
     * data.content[0]; when the list is empty, Gson's JsonArray.get(0) throws
     * IndexOutOfBoundsException.
     */
    private JsonObject firstDraft() throws Exception {
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(backend.url + "api/tenant-patrol/monitorRecordDraft/query/V2")
                .header(RetrofitManager.TOKEN_HEADER, com.galviren.yqm.tools.AppConfig.authToken.toString()).build()).execute();
        return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("content").get(0).getAsJsonObject();
    }
}
