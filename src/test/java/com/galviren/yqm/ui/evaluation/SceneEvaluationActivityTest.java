/*
 * Tests the older SceneEvaluationActivity, whose steps are tracked by currentStep: 1 after
 * sign-in, 2 after the evaluation is submitted, and 3 after the conclusion. start signs in through
 * the backend rule, gives GPS a last known fix, launches with the store extras and waits for the
 * scene fragment's model. Tests find answer buttons in the scene list, reach the server's sign
 * record through sign(), and add evidence either from a picker activity they build themselves or
 * from an EventBus post. The activities are built without keeping a controller, so none of them is
 * destroyed.
 */
package com.galviren.yqm.ui.evaluation;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.MonitorSignResult;
import com.galviren.yqm.start.DownloadsProvider;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneEvaluationActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();
    /**
     * Holds the media folder and picture files the album and capture tests create, and is cleared
     * after each test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private SceneEvaluationActivity start() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Same location setup as the newer activity's test, except that no storeDistance extra is
        // passed.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager locations = shadowOf(manager);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneEvaluationActivity.class)
                .putExtra("storeId", "s1").putExtra("storeName", "N01").putExtra("storeInfoAddress", "1 Keyuan Rd");
        SceneEvaluationActivity activity = Robolectric.buildActivity(SceneEvaluationActivity.class, intent).setup().get();
        // Waits for the scene fragment's model, which the template label and the answer lists
        // depend on.
        await(() -> activity.sceneFragment.modelBean != null);
        return activity;
    }

    /** The answer buttons of the items the evaluation step shows, in order. */
    private static List<View> answers(SceneEvaluationActivity activity, int id) {
        return LegacyBackend.viewsIn(activity.sceneFragment.getView().findViewById(R.id.rl_evaluation), id);
    }

    private MonitorSignResult sign() throws Exception {
        // Queries store s1's sign record with an empty second argument, and a null sign-in time
        // means no active sign.
        return RetrofitManager.instance(true).monitorSign("s1", "").execute().body().getData();
    }

    @Test
    public void signsInScoresConcludesAndSubmitsAtSignOut() throws Exception {
        SceneEvaluationActivity activity = start();
        assertEquals("门店日常巡检", activity.sceneFragment.tv_template.getText().toString());

        click(activity.startSignFragment.getView().findViewById(R.id.tv_confirm));
        // Confirming sign-in moves to step 1 and selects the first step indicator.
        await(() -> activity.currentStep == 1);
        assertTrue(activity.stepItems.get(0).isSelected());
        assertTrue(sign().getSignInTime() != null);

        // Signing out before the evaluation and the conclusion are done is refused.
        click(activity.endSignFragment.getView().findViewById(R.id.tv_confirm));
        assertEquals("请先完成签到、评估和结论", ShadowToast.getTextOfLatestToast());

        List<View> qualified = answers(activity, R.id.tv_qualified);
        // The default model has three items, so the loop answers each of them.
        assertEquals(3, qualified.size());
        for (int i = 0; i < 3; i++) {
            click(answers(activity, R.id.tv_qualified).get(i));
        }
        click(activity.sceneFragment.tv_submit);
        await(() -> activity.currentStep == 2);
        // Submitting the evaluation stores a draft and moves to step 2.
        assertTrue(activity.draftId != null);

        ConclusionFragment conclusion = activity.conclusionFragment;
        conclusion.et_conclusion.setText("整洁");
        click(conclusion.getView().findViewById(R.id.btn_submit));
        await(() -> activity.currentStep == 3);
        // The conclusion is saved on the server as the sign record's summary.
        assertEquals("整洁", sign().getSummary());

        click(activity.endSignFragment.getView().findViewById(R.id.tv_confirm));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        await(activity::isFinishing);
        assertEquals("评估记录已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingRequiredScoreKeepsTheStepOpenAndCancelWithdrawsTheVisit() throws Exception {
        SceneEvaluationActivity activity = start();
        click(activity.startSignFragment.getView().findViewById(R.id.tv_confirm));
        await(() -> activity.currentStep == 1);

        // The model asks for every item: with one answered the step can't be completed.
        click(answers(activity, R.id.tv_qualified).get(0));
        assertFalse(activity.sceneFragment.tv_submit.isEnabled());
        // The label counts answered items, so after one answer it reads 1 and submit stays
        // disabled.
        assertEquals("完成评估(1/100)", activity.sceneFragment.tv_submit.getText().toString());
        click(answers(activity, R.id.tv_qualified).get(1));
        click(answers(activity, R.id.tv_qualified).get(2));
        assertTrue(activity.sceneFragment.tv_submit.isEnabled());
        // Answering every item enables submit but does not advance the step or create a draft;
        // only clicking submit does.
        assertEquals(1, activity.currentStep);
        assertNull(activity.draftId);

        // Here tv_invalid finishes the activity and withdraws the sign with no confirm dialog,
        // unlike SceneEvaluationActivity2.
        click(activity.sceneFragment.getView().findViewById(R.id.tv_invalid));
        await(activity::isFinishing);
        assertNull(sign().getSignInTime());
    }

    @Test
    public void anItemsAlbumOpensTheGalleryAndThePickedPictureJoinsTheItem() throws Exception {
        SceneEvaluationActivity activity = start();
        // Installs a media provider over the temporary folder holding one picture, and grants read
        // permission, so the picker's album lists exactly that picture.
        DownloadsProvider.install(folder.newFolder("media")).picture("shelf.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity.startSignFragment.getView().findViewById(R.id.tv_confirm));
        await(() -> activity.currentStep == 1);

        // The first item fails: its sheet, then 相册 opens the picker's album with the gallery's picture.
        click(answers(activity, R.id.tv_unqualified).get(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        // The picker is started with startActivity rather than for a result. The test builds it
        // from that intent, then passes its result code and intent back to the activity by hand.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked).setup().get();
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        // Waits for the grid to show the single picture before it is checked and confirmed.
        await(() -> grid.getChildCount() == 1);
        click(grid.getChildAt(0).findViewById(com.luck.picture.lib.R.id.btnCheck));
        click(picker.findViewById(com.luck.picture.lib.R.id.picture_tv_ok));
        shadowOf(activity).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        EvaluationResult item = activity.sceneFragment.currentResult;
        // The item ends with two capture entries with the picked content URI first, and it is
        // marked unqualified ("0").
        assertEquals(2, item.getCaptureList().size());
        assertEquals("content://media/external/images/media/1", item.getCaptureList().get(0).getImagePath());
        assertEquals("0", item.isQualified());
    }

    @Test
    public void anAutomaticPictureJoinsTheFailedItemAsItsEvidence() throws Exception {
        SceneEvaluationActivity activity = start();
        click(activity.startSignFragment.getView().findViewById(R.id.tv_confirm));
        await(() -> activity.currentStep == 1);

        click(answers(activity, R.id.tv_unqualified).get(0));
        java.io.File picture = folder.newFile("floor.jpg");
        com.galviren.yqm.net.result.CaptureResult capture = new com.galviren.yqm.net.result.CaptureResult();
        capture.setStatus("1");
        capture.setPicUrl(picture.getPath());
        // A CaptureResult with status "1" is posted on the default EventBus. Idling the main
        // looper then runs any work the post queued there before the item is inspected.
        org.greenrobot.eventbus.EventBus.getDefault().post(capture);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        EvaluationResult item = activity.sceneFragment.currentResult;
        assertEquals(2, item.getCaptureList().size());
        assertEquals(picture.getPath(), item.getCaptureList().get(0).getImagePath());
        assertEquals("0", item.isQualified());
    }
}
