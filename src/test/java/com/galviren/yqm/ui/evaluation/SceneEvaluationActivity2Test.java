/*
 * Drives SceneEvaluationActivity2 under Robolectric through an on-site store visit: sign-in, the
 * evaluation step opened from the flow, setting who rectifies and checks, saving or submitting the
 * draft, the conclusion and sign-out. Every test begins with start, which signs in through the
 * backend rule, can record today's sign-in for the store, gives the GPS provider a last known fix,
 * launches with store extras and waits until the flow data holds a model. Helpers find the answer
 * buttons in the evaluation list, answer them all qualified and feed back the configuration
 * screen's result. The tests then check the server's side through sign() and the draft query. Each
 * test destroys the shared controller in its finally block.
 */
package com.galviren.yqm.ui.evaluation;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SignOutBody;
import com.galviren.yqm.net.result.MonitorSignResult;
import com.galviren.yqm.net.result.SaveDraftResultV2;

import k2.ModelSelectDialog;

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
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneEvaluationActivity2Test {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Set by start(boolean) and read in each test's finally block to destroy the activity, so only
     * one activity per test is tracked.
     */
    private ActivityController<SceneEvaluationActivity2> controller;

    /**
     * Leaves today's sign-in unrecorded, so the activity opens on the sign-in step.
     */
    private SceneEvaluationActivity2 start() throws Exception {
        return start(false);
    }

    private SceneEvaluationActivity2 start(boolean signedToday) throws Exception {
        // The backend session is set up first, before the optional Retrofit sign-in and before the
        // activity is built.
        backend.signIn("admin", "admin123", 1);
        if (signedToday) {
            // Records a sign-in for store s1 at longitude 113.95 and latitude 22.54, the same
            // point as the fix below. The activity then opens on the flow, as the last two tests
            // check.
            RetrofitManager.instance(true).signIn(new SignOutBody("s1", "113.95", "22.54", "1", "1 Keyuan Rd")).execute();
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and given a last known fix before the activity is built, so a
        // location read during setup already finds one.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // storeDistance is passed as the double 1.5, which the first test expects to see shown
        // with two decimals as "距离1.50km".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneEvaluationActivity2.class)
                .putExtra("storeId", "s1").putExtra("storeName", "N01").putExtra("storeInfoAddress", "1 Keyuan Rd")
                .putExtra("storeDistance", 1.5);
        // setup() takes the activity through create, start and resume, and the controller is kept
        // so it can be destroyed later.
        controller = Robolectric.buildActivity(SceneEvaluationActivity2.class, intent).setup();
        SceneEvaluationActivity2 activity = controller.get();
        // The model loads after setup, and anything that reads the model name or the items needs
        // it to be present.
        await(() -> activity.flowData.getModelBean() != null);
        return activity;
    }

    private MonitorSignResult sign() throws Exception {
        // Asks the server for store s1's sign record. getSignInTime() is null when nothing is
        // signed or the sign was withdrawn. An unsuccessful Retrofit response has a null body, so
        // the chained getData() throws and fails the test.
        return RetrofitManager.instance(true).monitorSign("s1", "-1").execute().body().getData();
    }

    /** The answer buttons of the items the evaluation step shows, in order. */
    private static List<View> answers(SceneEvaluationActivity2 activity, int id) {
        // Collects every view with the given id inside the evaluation fragment's list, in list
        // order.
        return LegacyBackend.viewsIn(activity.evaluationFragment.rl_evaluation, id);
    }

    /** Opens the evaluation step from the flow and answers every item qualified. */
    private void scoreAllQualified(SceneEvaluationActivity2 activity) {
        // This is the flow fragment's own tv_giveup, which opens the evaluation step. It is not
        // the activity's tv_giveup that leaves the visit.
        click(activity.flowFragment.getView().findViewById(R.id.tv_giveup));
        assertEquals(View.VISIBLE, activity.fg_container_evaluation.getVisibility());
        // Counts the items once, then looks the list up again on each click, so every click goes
        // to the button currently in the list.
        int items = answers(activity, R.id.tv_qualified).size();
        for (int i = 0; i < items; i++) {
            click(answers(activity, R.id.tv_qualified).get(i));
        }
    }

    /** The configuration screen answers with the people who rectify and check. */
    private void configure(SceneEvaluationActivity2 activity) {
        // ll_time opens the configuration screen for a result, and the intent it started is taken
        // so the answer can be sent back to it.
        click(activity.evaluationFragment.ll_time);
        Intent config = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivered with result code 66 and carries one rectifier, one checker, no copy users and
        // a date. This is the configuration that a submit needs.
        shadowOf(activity).receiveResult(config, 66, new Intent()
                .putStringArrayListExtra("rectifyUsers", new ArrayList<>(Arrays.asList("u2")))
                .putStringArrayListExtra("checkUsers", new ArrayList<>(Arrays.asList("u3")))
                .putStringArrayListExtra("copyUsers", new ArrayList<>())
                .putExtra("dateStr", "2026-12-31"));
    }

    @Test
    public void signsInScoresSavesTheDraftConcludesAndSignsOut() throws Exception {
        SceneEvaluationActivity2 activity = start();
        try {
            // Shows the 1.5 distance extra formatted with two decimals.
            assertEquals("距离1.50km", activity.tv_store_distance.getText().toString());
            // Not signed in today: the sign-in step shows, with the place located at once.
            assertTrue(activity.signInFragment.isVisible());
            // The activity's give-up button stays hidden until the store is signed in. The third
            // test sees it visible after a sign-in recorded in advance.
            assertEquals(View.GONE, activity.tv_giveup.getVisibility());
            click(activity.signInFragment.getView().findViewById(R.id.tv_confirm));
            await(() -> activity.flowFragment.isVisible());
            assertTrue(sign().getSignInTime() != null);
            // After sign-in, the flow data marks the sign-in step done, and the flow hides step 1
            // and shows step 2.
            assertEquals(EvaluationFlowData.CURRENT_FLOW_STATUS_DONE,
                    activity.flowData.getData(EvaluationFlowData.FLOW_KEY_SIGN_IN_PRE, "status", ""));
            assertEquals(View.INVISIBLE, activity.flowFragment.tv_step1.getVisibility());
            assertEquals(View.VISIBLE, activity.flowFragment.tv_step2.getVisibility());
            assertEquals("门店日常巡检", activity.flowFragment.tv_evaluation_model_name.getText().toString());

            scoreAllQualified(activity);
            configure(activity);
            click(activity.evaluationFragment.tv_submit);
            // A submit with the configuration in place closes the evaluation container and leaves
            // a draft id in the flow data.
            await(() -> activity.fg_container_evaluation.getVisibility() == View.GONE);
            // The evaluation is kept as a draft (2.0) whose record body the draft box shows.
            assertTrue(activity.flowData.getDraftId() != null);
            // Reads the first page of at most ten drafts. The entry just saved is expected at
            // index 0, with the store id and the address passed as extras.
            SaveDraftResultV2 drafts = RetrofitManager.instance(true).queryMonitorRecordDraft(0, 10, null, null).execute().body().getData();
            assertEquals("s1", drafts.getContent().get(0).getContentData().getStoreInfoId());
            assertEquals(3, drafts.getContent().get(0).getContentData().getRecordList().size());
            assertEquals("1 Keyuan Rd", drafts.getContent().get(0).getStoreAddress());

            // Writing a summary is what enables sign-out once the evaluation is submitted. The
            // next test shows the button disabled before that.
            activity.flowFragment.et_summarize.setText("整洁");
            assertTrue(activity.flowFragment.tv_sign_out.isEnabled());
            click(activity.flowFragment.tv_sign_out);
            // Sign-out first asks for confirmation, and confirming finishes the activity with the
            // submitted toast.
            Dialog confirm = ShadowDialog.getLatestDialog();
            click(confirm.findViewById(R.id.tv_confirm));
            await(activity::isFinishing);
            assertEquals("评估记录已提交", ShadowToast.getTextOfLatestToast());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void signOutWaitsForTheStepsSubmitForTheConfigurationModelsSwitchAndCancelWithdrawsTheSign() throws Exception {
        SceneEvaluationActivity2 activity = start();
        try {
            click(activity.signInFragment.getView().findViewById(R.id.tv_confirm));
            await(() -> activity.flowFragment.isVisible());

            // The evaluation and the conclusion are not done yet.
            assertFalse(activity.flowFragment.tv_sign_out.isEnabled());
            click(activity.flowFragment.tv_sign_out);
            assertEquals("还有流程未结束", ShadowToast.getTextOfLatestToast());

            // Every item answered, but nobody set to rectify and check: the submit is refused.
            scoreAllQualified(activity);
            click(activity.evaluationFragment.tv_submit);
            assertEquals("请先配置整改人和复查人", ShadowToast.getTextOfLatestToast());
            // A refused submit stores nothing, so the draft id stays null.
            assertNull(activity.flowData.getDraftId());
            // Saving needs no configuration: the draft is kept and the evaluation step stays open.
            click(activity.evaluationFragment.getView().findViewById(R.id.tv_save));
            await(() -> activity.flowData.getDraftId() != null);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            // Saving keeps the evaluation container open. The step's status stays not-started, and
            // the default "0" is used if no status is stored.
            assertEquals(View.VISIBLE, activity.fg_container_evaluation.getVisibility());
            assertEquals(EvaluationFlowData.CURRENT_FLOW_STATUS_NOT_START,
                    activity.flowData.getData(EvaluationFlowData.FLOW_KEY_EVALUATION_PRE, "status", "0"));

            // Another model replaces the items (the answers go with the old ones).
            click(activity.evaluationFragment.tv_template);
            // The model dialog's RecyclerView has no children until it is measured and laid out. A
            // full 1080-pixel width and up to 2000 pixels of height are used so that at least two
            // rows exist.
            RecyclerView models = ((ModelSelectDialog) ShadowDialog.getLatestDialog()).recyclerView;
            models.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            models.layout(0, 0, 1080, 2000);
            // Picks the second model in the list. Its name then replaces the template label, and
            // the new items come with no answers selected.
            click(models.getChildAt(1));
            await(() -> "食品安全检查".equals(activity.flowData.getModelBean().getModelName()));
            assertEquals("食品安全检查", activity.evaluationFragment.tv_template.getText().toString());
            assertFalse(activity.evaluationFragment.oneLevelEvaluations.isEmpty());
            for (View answer : answers(activity, R.id.tv_qualified)) {
                assertFalse(answer.isSelected());
            }

            // Back returns to the flow, and cancel on the evaluation step withdraws the visit.
            activity.onBackPressed();
            assertEquals(View.GONE, activity.fg_container_evaluation.getVisibility());
            click(activity.flowFragment.getView().findViewById(R.id.tv_giveup));
            // tv_invalid on the evaluation step asks for confirmation. Confirming finishes the
            // activity and withdraws the sign, so the server reports no sign-in time.
            click(activity.evaluationFragment.getView().findViewById(R.id.tv_invalid));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
            await(activity::isFinishing);
            assertNull(sign().getSignInTime());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void aStoreSignedInTodayOpensOnTheFlowAndGivingUpLeaves() throws Exception {
        SceneEvaluationActivity2 activity = start(true);
        try {
            await(() -> activity.flowFragment.isVisible());
            // The flow shows the address that was recorded with today's sign-in.
            assertEquals("1 Keyuan Rd", activity.flowFragment.tv_location_value.getText().toString());
            assertEquals(View.INVISIBLE, activity.flowFragment.tv_step1.getVisibility());
            assertEquals(View.VISIBLE, activity.tv_giveup.getVisibility());

            click(activity.tv_giveup);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
            // Confirming give-up finishes the activity at once, so no await is needed here.
            assertTrue(activity.isFinishing());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void aFailTakesItsEvidenceFromTheWatermarkCamera() throws Exception {
        SceneEvaluationActivity2 activity = start(true);
        try {
            await(() -> activity.flowFragment.isVisible());
            click(activity.flowFragment.getView().findViewById(R.id.tv_giveup));
            // On site the sheet offers the watermark camera and the album, not the stream's capture.
            click(answers(activity, R.id.tv_unqualified).get(0));
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, sheet.findViewById(R.id.captureLayout).getVisibility());
            click(sheet.findViewById(R.id.tvWater));
            Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(com.galviren.yqm.ui.WatermarkCameraActivity.class.getName(), camera.getComponent().getClassName());
            com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
            java.io.File door = new java.io.File(activity.getCacheDir(), "door.jpg");
            // Three bytes are written so the picture file really exists at the path handed back.
            java.nio.file.Files.write(door.toPath(), new byte[] {1, 2, 3});
            media.setPath(door.getPath());
            media.setMimeType("image/jpeg");
            // The camera's answer is built with PictureSelector.putIntentResult and sent back with
            // RESULT_OK to the intent the activity started.
            shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK,
                    com.luck.picture.lib.PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
            assertEquals(door.getPath(), activity.evaluationFragment.currentResult.getCaptureList().get(0).getImagePath());
            // The rest passed and configured, the sign-out lists the failed item (not "all qualified").
            for (int i = 1; i < answers(activity, R.id.tv_qualified).size(); i++) {
                click(answers(activity, R.id.tv_qualified).get(i));
            }
            configure(activity);
            click(activity.evaluationFragment.tv_submit);
            await(() -> activity.fg_container_evaluation.getVisibility() == View.GONE);
            activity.flowFragment.et_summarize.setText("地面待清洁");
            click(activity.flowFragment.tv_sign_out);
            // After the summary, sign-out shows a LoadingDialog, whereas the first test clicked a
            // confirm dialog at this point.
            assertTrue(ShadowDialog.getLatestDialog() instanceof dialogs.LoadingDialog);
        } finally {
            controller.destroy();
        }
    }
}
