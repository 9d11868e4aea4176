/*
 * Starts StoreTaskDetailActivity with a task listed by the backend rule and checks its three
 * pages, read by position from activity.pages. The pages are the stores' implementation status,
 * the task content and the task range. Lists load asynchronously, so each check waits with await
 * before reading an adapter. Further tests cover a monthly task with no named days, moving the
 * status calendar back a month, and withdrawing a running task. After the withdrawal the task
 * moves from the "0" list to the "1" list.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.StoreTaskPlan;
import com.galviren.yqm.net.result.StoreTaskResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dialog.DeviceLocationPopup;

/** StoreTaskDetailActivity as Android starts it: a task's stores day by day, its content and range. */
@RunWith(RobolectricTestRunner.class)
public class StoreTaskDetailActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void signIn() throws Exception {
        backend.signIn("admin", "admin123", 1);
    }

    /**
     * Lists tasks with the given ended flag: "0" for running and "1" for ended, as the withdraw
     * test shows. It must run after signIn.
     */
    static List<StoreTaskPlan.ContentBean> tasks(String ended) throws Exception {
        return RetrofitManager.instance(true).queryAllStoreTask(0, 10, ended).execute().body().getData().getContent();
    }

    /**
     * The status extra is passed straight through; the tests here pass "0" for a running task.
     */
    static StoreTaskDetailActivity start(StoreTaskPlan.ContentBean task, String status) {
        Intent intent = new Intent().putExtra("contentBean", task).putExtra("status", status);
        return Robolectric.buildActivity(StoreTaskDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheStoresOfTheDayTheContentAndTheRange() throws Exception {
        StoreTaskDetailActivity activity = start(tasks("0").get(0), "0");
        ImplementationStatusFragment status = (ImplementationStatusFragment) activity.pages.get(0);
        StoreTaskContentFragment content = (StoreTaskContentFragment) activity.pages.get(1);
        StoreTaskRangeFragment range = (StoreTaskRangeFragment) activity.pages.get(2);
        // Waits both for the two stores on the status page and for the single label on the range
        // page, since they load separately.
        await(() -> status.adapter.getData().size() == 2 && range.labelAdapter.getData().size() == 1);
        assertEquals("人民广场店", status.adapter.getItem(0).getStoreName());
        assertEquals("East/Shanghai", range.rangeAdapter.getItem(0).getAreaPath());
        assertEquals("Flagship", range.labelAdapter.getItem(0).getIncludeLabelName());
        assertEquals("2026-01-01——2030-12-31", content.tv_period.getText().toString());
        assertEquals("00:00——23:59", content.tv_feedback_time.getText().toString());
        assertEquals(2, content.planAdapter.getData().size());

        // Setting the search text alone refreshes the list, with no button pressed, and the query
        // HZ001 leaves one store.
        status.et_search.setText("HZ001");
        await(() -> status.adapter.getData().size() == 1);
        assertEquals("西湖店", status.adapter.getItem(0).getStoreName());

        click(content.rl_question.getChildAt(0));
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreTaskContentDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("Storefront", ((StoreTaskResult.ContentBean.PlanModelItemsBean) item.getSerializableExtra("PlanModelItemsBean")).getItemName());
    }

    @Test
    public void aMonthlyTaskWithNoDaysNamedShowsItsContent() throws Exception {
        StoreTaskPlan.ContentBean task = tasks("0").get(0);
        // Frequency type "1" with a null frequency must still build the content page. The cycle
        // text is then empty, and the feedback time is unaffected.
        task.setFrequencyType("1");
        task.setFrequency(null);
        StoreTaskContentFragment content = (StoreTaskContentFragment) start(task, "0").pages.get(1);
        assertEquals("", content.tv_execute_cycle.getText().toString());
        assertEquals("00:00——23:59", content.tv_feedback_time.getText().toString());
    }

    @Test
    public void thePreviousMonthIsMarkedToItsLastDay() throws Exception {
        ImplementationStatusFragment status = (ImplementationStatusFragment) start(tasks("0").get(0), "0").pages.get(0);
        // dateKeys fills only after the current month's data arrives, so the test waits for it
        // before moving back a month.
        await(() -> !status.dateKeys.isEmpty());
        click(status.rootView.findViewById(com.galviren.yqm.R.id.imageView12));
        // Setting day 1 of this month and then subtracting one day gives the previous month's last
        // day. For example, from the first of March it gives the 28th or 29th of February.
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.DAY_OF_MONTH, -1);
        String lastDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(last.getTime());
        // The key is formatted as yyyy-MM-dd with Locale.ROOT to match the form the assertion
        // expects in dateKeys.
        await(() -> status.dateKeys.contains(lastDay));
    }

    @Test
    public void aRunningTaskIsWithdrawnAndEnds() throws Exception {
        StoreTaskDetailActivity activity = start(tasks("0").get(0), "0");
        // For a running task, the more icon opens a DeviceLocationPopup whose first row is
        // revoke_task.
        click(activity.img_more);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof DeviceLocationPopup);
        TextView withdraw = (TextView) ((DeviceLocationPopup) popup).recyclerView.getChildAt(0);
        assertEquals(activity.getString(com.galviren.yqm.R.string.revoke_task), withdraw.getText().toString());
        click(withdraw);
        // Withdrawing finishes the activity, and only after that are the lists queried again.
        await(activity::isFinishing);
        // The running list is now empty and m1 heads the ended list, so the withdrawal changed the
        // task on the backend, not only on screen.
        assertTrue(tasks("0").isEmpty());
        assertEquals("m1", tasks("1").get(0).getId());
    }
}
