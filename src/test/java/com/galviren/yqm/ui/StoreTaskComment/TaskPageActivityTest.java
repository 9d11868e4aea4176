/*
 * Starts TaskPageActivity after sign-in and checks its two pages, filled from the backend rule:
 * running tasks in pages.get(0) and ended ones in pages.get(1). Tapping the second title moves the
 * pager and the title adapter's selection together. Tapping an ended task starts
 * StoreTaskDetailActivity with status "1". A second test stops the server so the first load fails,
 * starts it again, and shows that tapping the error view loads the list again.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.StoreTaskPlan;
import com.galviren.yqm.tools.PrefsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TaskPageActivity as Android starts it: the company's running and ended store tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskPageActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void signIn() throws Exception {
        backend.signIn("admin", "admin123", 1);
    }

    @Test
    public void listsRunningAndEndedTasksAndOpensOne() {
        TaskPageActivity activity = Robolectric.buildActivity(TaskPageActivity.class).setup().get();
        TaskPageFragment running = (TaskPageFragment) activity.pages.get(0);
        TaskPlanHistoryFragment ended = (TaskPlanHistoryFragment) activity.pages.get(1);
        await(() -> running.taskAdapter.getData().size() == 1 && ended.taskAdapter.getData().size() == 1);
        assertEquals("Opening check", running.taskAdapter.getItem(0).getMissionName());
        assertEquals("Holiday display", ended.taskAdapter.getItem(0).getMissionName());

        // The pager position and the title adapter's selectedPosition must stay in step, and both
        // move to 1.
        click(activity.rl_title.getChildAt(1));
        assertEquals(1, activity.preview_pager.getCurrentItem());
        assertEquals(1, activity.titleAdapter.selectedPosition);

        // The ended page's first row opens the detail with task m2 as contentBean and status "1",
        // the ended flag.
        click(ended.rl_task.getRecyclerView().getChildAt(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m2", ((StoreTaskPlan.ContentBean) detail.getSerializableExtra("contentBean")).getId());
        assertEquals("1", detail.getStringExtra("status"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndATapOnItLoadsAgain() throws Exception {
        // With the server stopped before the activity starts, the first load of the running page
        // fails and shows rl_task's error view.
        backend.server.stop();
        TaskPageActivity activity = Robolectric.buildActivity(TaskPageActivity.class).setup().get();
        TaskPageFragment running = (TaskPageFragment) activity.pages.get(0);
        await(() -> running.rl_task.errorView.getVisibility() == View.VISIBLE);

        // The address returned by start is stored under SERVICE_IP_V1 before clearRetrofit is
        // called, so the client RetrofitManager builds next uses that address.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "SERVICE_IP_V1", backend.server.start());
        RetrofitManager.clearRetrofit();
        // The tap on the error view starts the reload. On success the list holds its one task and
        // the error view goes back to GONE.
        click(running.rl_task.errorView);
        await(() -> running.taskAdapter.getData().size() == 1);
        assertEquals(View.GONE, running.rl_task.errorView.getVisibility());
    }
}
