/*
 * Walks remote-inspection task "t1" with model "m1", starting at store page 0. Each test signs in,
 * builds the activity and waits until the title shows SH001. Tests move between stores with
 * tv_next and tv_last and watch the title and the camera list change. They also open and close the
 * camera grid and answer items in the evaluation fragment to see the submit label's score. A
 * submit through the confirmation dialog moves to the next store, and the backend is then queried
 * directly for the stores left. A camera fragment that is recording blocks the move and keeps the
 * current store. Each test ends the activity through its controller.
 */
package com.galviren.yqm.ui.patrolTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;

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

/** A task's stores walked with last and next while their cameras play, each scored and submitted. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTaskActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * start returns the controller rather than the activity so that each test can take the screen
     * through pause, stop and destroy at its end.
     */
    private ActivityController<InspectionTaskActivity> start() throws Exception {
        backend.signIn("admin", "admin123", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionTaskActivity.class)
                .putExtra("TaskId", "t1").putExtra("ModelId", "m1").putExtra("StorePage", 0);
        ActivityController<InspectionTaskActivity> controller = Robolectric.buildActivity(InspectionTaskActivity.class, intent).setup();
        await(() -> "SH001".contentEquals(controller.get().tv_title.getText()));
        return controller;
    }

    /** The answer buttons of the items shown, in order. */
    private static List<View> answers(InspectionTaskActivity activity, int id) {
        // The buttons are collected by id under the fragment's rl_evaluation list, so index i is
        // item i. The fragment's view must already exist.
        return LegacyBackend.viewsIn(activity.evaluationFragment.getView().findViewById(R.id.rl_evaluation), id);
    }

    @Test
    public void storesAreWalkedScoredAndSubmitted() throws Exception {
        ActivityController<InspectionTaskActivity> controller = start();
        InspectionTaskActivity activity = controller.get();
        // SH001 has one camera, and its pager page is an HKPatrolFragment.
        assertEquals(1, activity.deviceAdapter.getItemCount());
        assertTrue(activity.pagerAdapter.getItem(0) instanceof HKPatrolFragment);

        click(activity.tv_next);
        await(() -> "HZ001".contentEquals(activity.tv_title.getText()));
        // After the move, the camera list has been reloaded for HZ001, whose first device is
        // SN-BACK.
        assertEquals("SN-BACK", activity.monitorDevices.get(0).getMonitorDeviceSn());
        click(activity.tv_last);
        await(() -> "SH001".contentEquals(activity.tv_title.getText()));

        // The grid of all cameras opens and the back icon closes it before it closes the screen.
        click(activity.findViewById(R.id.iv_expansion));
        // iv_expansion shows the grid, and the first iv_finish only hides it again; it does not
        // close the screen.
        assertEquals(View.VISIBLE, activity.cl_expansion.getVisibility());
        click(activity.findViewById(R.id.iv_finish));
        assertEquals(View.GONE, activity.cl_expansion.getVisibility());

        // Answering all three items qualified gives 100.0; the first item alone gives 40.0, as the
        // next test shows.
        for (int i = 0; i < 3; i++) {
            click(answers(activity, R.id.tv_qualified).get(i));
        }
        assertEquals("提交(100.0分)", activity.tv_submit.getText().toString());
        click(activity.tv_submit);
        // Submitting only opens a confirmation dialog, and nothing is sent until tv_confirm is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        await(() -> "HZ001".contentEquals(activity.tv_title.getText()));
        assertEquals("任务提交成功", ShadowToast.getTextOfLatestToast());
        // The backend is asked directly, not through the UI, for the stores left: td1 is gone and
        // only td2 remains.
        TaskStoreResult left = RetrofitManager.instance(true).queryLeftStoresByTaskId("t1").execute().body();
        assertEquals(1, left.getData().size());
        assertEquals("td2", left.getData().get(0).getTaskDetailId());
        controller.pause().stop().destroy();
    }

    @Test
    public void theNextStoreStartsUnanswered() throws Exception {
        ActivityController<InspectionTaskActivity> controller = start();
        InspectionTaskActivity activity = controller.get();
        click(answers(activity, R.id.tv_qualified).get(0));
        assertEquals("提交(40.0分)", activity.tv_submit.getText().toString());

        click(activity.tv_next);
        await(() -> "HZ001".contentEquals(activity.tv_title.getText()));
        // The new store's score starts from 0.0 and its buttons start unselected, so answers do
        // not carry over from the last store.
        assertEquals("提交(0.0分)", activity.tv_submit.getText().toString());
        assertFalse(answers(activity, R.id.tv_qualified).get(0).isSelected());
        controller.pause().stop().destroy();
    }

    @Test
    public void aCameraRecordingKeepsTheStore() throws Exception {
        ActivityController<InspectionTaskActivity> controller = start();
        InspectionTaskActivity activity = controller.get();
        HKPatrolFragment camera = null;
        // The camera fragment is found among the attached fragments, and the last match wins. If
        // none were found, the next line would throw.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HKPatrolFragment) {
                camera = (HKPatrolFragment) fragment;
            }
        }
        // The recording flag is set directly on the fragment instead of starting a real recording.
        camera.recording = true;
        click(activity.tv_next);
        assertEquals("正在录像，请先停止录像", ShadowToast.getTextOfLatestToast());
        // The refusal leaves storeIndex at 0 and the title at SH001; both are checked right after
        // the click with no wait.
        assertEquals(0, activity.storeIndex);
        assertTrue("SH001".contentEquals(activity.tv_title.getText()));
        controller.pause().stop().destroy();
    }
}
