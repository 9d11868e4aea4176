/*
 * Checks the patrol-task result screen, which is built from a task bean passed as the "BEAN"
 * extra. start fills a ContentBean with a task type, a detail id, model "m1", names, a problem
 * count, total and recorded scores and a completion time. The screen then loads records and the
 * template from the backend. Type "0" with detail "d1" shows the task section and the records
 * while hiding the full-mark panel. Type "1" with "d2" shows the reverse, with the recorded score
 * and the model total.
 */
package com.galviren.yqm.ui.patrolTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.PatrolTaskDetailResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckResultActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    private CheckResultActivity start(String taskType, String taskDetailId) throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The bean is built by hand, so every field the screen reads from the extra has to be set
        // here before the Intent is made.
        PatrolTaskDetailResult.DataBean.ContentBean task = new PatrolTaskDetailResult.DataBean.ContentBean();
        task.setTaskType(taskType);
        task.setTaskDetailId(taskDetailId);
        task.setModelId("m1");
        task.setMissionName("December patrol");
        task.setStoreName("Galviren Nanshan");
        task.setShopNumber("N01");
        task.setProblemCount("2");
        task.setModelTotalScore("100");
        task.setScoreRecord("85");
        task.setCompleteTime("2026-12-15 10:30");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckResultActivity.class).putExtra("BEAN", task);
        return Robolectric.buildActivity(CheckResultActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheRecordsAndProblemsOfAPatrolTask() throws Exception {
        CheckResultActivity activity = start("0", "d1");
        // The wait covers both the record count and the template text, so the assertions below
        // cannot run before either has arrived.
        await(() -> activity.recordAdapter.getData().size() == 2 && activity.tv_template.length() > 0);
        // The "2" here matches the bean's problemCount.
        assertEquals("2项", activity.tv_points.getText().toString());
        assertEquals("门店日常巡检", activity.tv_template.getText().toString());
        // The title is the store name followed by the shop number in full-width parentheses.
        assertEquals("Galviren Nanshan（N01）的检查结果", activity.tv_title.getText().toString());
        assertEquals(View.VISIBLE, activity.rl_task.getVisibility());
        assertEquals(View.GONE, activity.ll_full.getVisibility());
    }

    @Test
    public void aScoredTaskWithoutRecordsShowsItsScoreAndTheFullMark() throws Exception {
        CheckResultActivity activity = start("1", "d2");
        await(() -> activity.ll_full.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.rl_task.getVisibility());
        // The bean's scoreRecord, 85, is shown with its unit. The tip embeds modelTotalScore, 100,
        // as the template's total.
        assertEquals("85分", ((TextView) activity.findViewById(R.id.tv_points)).getText().toString());
        assertEquals("评估模板（总分100分）", activity.tv_template_tip.getText().toString());
    }
}
