/*
 * Scores stores of remote-evaluation task "t1" with model "m1", starting at store page 0. Each
 * test signs in, builds the activity and waits for the title SH001. It then answers items through
 * the buttons found in the evaluation fragment and reads the score shown in the submit label. A
 * full answer submitted through the confirmation dialog moves to HZ001 and leaves only td2 in the
 * backend. The next store starts with no answers, and incomplete answers stop the submit with a
 * toast.
 */
package com.galviren.yqm.ui.patrolTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.galviren.yqm.net.result.TaskStoreResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineEvaluationTaskActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    private OfflineEvaluationTaskActivity start() throws Exception {
        backend.signIn("admin", "admin123", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineEvaluationTaskActivity.class)
                .putExtra("TaskId", "t1").putExtra("ModelId", "m1").putExtra("StorePage", 0);
        OfflineEvaluationTaskActivity activity = Robolectric.buildActivity(OfflineEvaluationTaskActivity.class, intent).setup().get();
        await(() -> "SH001".contentEquals(activity.tv_title.getText()));
        return activity;
    }

    /**
     * Idling the main looper around the click lets earlier posted work and the click's own posted
     * work finish before the next check.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer buttons (qualified, unqualified or improper) of the items shown, in order. */
    private static List<View> answers(OfflineEvaluationTaskActivity activity, int id) {
        // The buttons are collected by id under the fragment's rl_evaluation list, so index i is
        // item i.
        return LegacyBackend.viewsIn(activity.evaluationFragment.getView().findViewById(R.id.rl_evaluation), id);
    }

    @Test
    public void scoresAStoreSubmitsItAndMovesToTheNext() throws Exception {
        OfflineEvaluationTaskActivity activity = start();
        List<View> qualified = answers(activity, R.id.tv_qualified);
        // Model m1 has three items for this store, and each has one qualified button.
        assertEquals(3, qualified.size());
        for (int i = 0; i < 3; i++) {
            click(answers(activity, R.id.tv_qualified).get(i));
        }
        // Three qualified answers sum to 100.0, and the first item alone is worth 40.0.
        assertEquals("提交(100.0分)", activity.tv_submit.getText().toString());
        click(activity.findViewById(R.id.tv_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The evaluation is sent only once tv_confirm in the confirmation dialog is clicked. After
        // that the screen moves on to HZ001, which is awaited.
        click(confirm.findViewById(R.id.tv_confirm));
        await(() -> "HZ001".contentEquals(activity.tv_title.getText()));
        assertEquals("评估已提交", ShadowToast.getTextOfLatestToast());
        // The backend is queried directly: after the submit only td2 is left.
        TaskStoreResult left = RetrofitManager.instance(true).queryLeftStoresByTaskId("t1").execute().body();
        assertEquals(1, left.getData().size());
        assertEquals("td2", left.getData().get(0).getTaskDetailId());
    }

    @Test
    public void theNextStoreStartsUnanswered() throws Exception {
        OfflineEvaluationTaskActivity activity = start();
        click(answers(activity, R.id.tv_qualified).get(0));
        assertEquals("提交(40.0分)", activity.tv_submit.getText().toString());

        click(activity.findViewById(R.id.tv_next));
        await(() -> "HZ001".contentEquals(activity.tv_title.getText()));
        // The score shown resets to 0.0 on the next store, and its first button is unselected.
        assertEquals("提交(0.0分)", activity.tv_submit.getText().toString());
        assertFalse(answers(activity, R.id.tv_qualified).get(0).isSelected());
    }

    @Test
    public void aMissingRequiredScoreStopsTheSubmit() throws Exception {
        OfflineEvaluationTaskActivity activity = start();
        // With no item answered at all, the submit is refused with the first toast.
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请先进行评估", ShadowToast.getTextOfLatestToast());
        click(answers(activity, R.id.tv_qualified).get(0));
        click(activity.findViewById(R.id.tv_submit));
        // The model asks for every item, so two unanswered items stop it.
        assertEquals("还有评估项未评分", ShadowToast.getTextOfLatestToast());
        // Neither refusal sends anything, so the backend still lists both stores and the screen
        // stays on SH001.
        TaskStoreResult left = RetrofitManager.instance(true).queryLeftStoresByTaskId("t1").execute().body();
        assertEquals(2, left.getData().size());
        assertTrue("SH001".contentEquals(activity.tv_title.getText()));
    }
}
