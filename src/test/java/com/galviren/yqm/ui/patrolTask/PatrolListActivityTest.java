/*
 * Robolectric tests for the patrol task list. Its pager keeps its status pages in pageFragments;
 * index 0 is the waiting page and index 3 is the "all" page. Each page is a CurrentPatrolFragment
 * with its own patrolAdapter, which appears only after the page's first answer. The test class
 * subscribes to EventBus itself and counts the waiting page's non-empty answers, and an adapter
 * observer counts list replacements on the "all" page. With these counters the two return tests
 * prove that a page reloads exactly once after the user comes back from a task screen. The first
 * test covers the tab count label, the "all" tab, a keyword search and opening a task's detail.
 */
package com.galviren.yqm.ui.patrolTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.PatrolTaskResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PatrolListActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();
    /** The lists the all page took from its answers (each page 0 answer replaces its list). */
    private int allAnswers;
    /** The waiting page's answers with tasks in them, each of which its tab hears to count its tasks. */
    private int waitingAnswers;

    /**
     * EventBus calls this only while the test instance is registered. Registration happens only
     * around the restart in backFromATaskTheShownPageLoadsOnce, so answers from the first load are
     * not counted.
     */
    @Subscribe
    public void onWaitingAnswer(PatrolTaskResult.DataBean answer) {
        if (!answer.getContent().isEmpty()) {
            waitingAnswers++;
        }
    }

    @Test
    public void listsTasksByStatusSearchesThemAndOpensOne() throws Exception {
        backend.signIn("admin", "admin123", 1);
        PatrolListActivity activity = Robolectric.buildActivity(PatrolListActivity.class).setup().get();
        CurrentPatrolFragment waiting = (CurrentPatrolFragment) activity.pageFragments.get(0);
        // The adapter is null until the page's first answer, hence the null check before its data
        // is read. The waiting page holds one task, t2.
        await(() -> waiting.patrolAdapter != null && waiting.patrolAdapter.getData().size() == 1);
        assertEquals("t2", ((PatrolTaskResult.DataBean.ContentBean) waiting.patrolAdapter.getItem(0)).getPatrolTaskId());
        // The waiting tab counts its tasks.
        assertEquals("待执行(1)", activity.rb_rectified.getText().toString());

        // The "all" tab lists every task, newest first.
        activity.rb_all.setChecked(true);
        // Checking the "all" radio button moves the pager to index 3.
        assertEquals(3, activity.preview_pager.getCurrentItem());
        CurrentPatrolFragment all = (CurrentPatrolFragment) activity.pageFragments.get(3);
        await(() -> all.patrolAdapter != null && all.patrolAdapter.getData().size() == 3);
        // Pending work finishes here, before the search is typed.
        settle();

        activity.et_search.setText("巡检");
        // Calling onEditorAction with IME_ACTION_SEARCH fires the same listener as the keyboard's
        // search key. The keyword matches only t1.
        activity.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> all.patrolAdapter.getData().size() == 1);
        PatrolTaskResult.DataBean.ContentBean task = (PatrolTaskResult.DataBean.ContentBean) all.patrolAdapter.getItem(0);
        assertEquals("t1", task.getPatrolTaskId());
        // The done count is a string, here "1".
        assertEquals("1", task.getTaskDetailDone());

        // The click listener is called directly with a null view, so the handler can rely only on
        // the adapter and the position.
        all.patrolAdapter.getOnItemClickListener().onItemClick(all.patrolAdapter, null, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatrolTaskDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t1", ((PatrolTaskResult.DataBean.ContentBean) opened.getSerializableExtra("BEAN")).getPatrolTaskId());
    }

    @Test
    public void backFromATaskTheShownPageLoadsOnce() throws Exception {
        backend.signIn("admin", "admin123", 1);
        ActivityController<PatrolListActivity> controller = Robolectric.buildActivity(PatrolListActivity.class).setup();
        PatrolListActivity activity = controller.get();
        // The waiting page shown again by its tab, then a task's detail on top and back: its list loads once.
        activity.rb_all.setChecked(true);
        activity.rb_rectified.setChecked(true);
        settle();
        // Registering only after settle means that only answers caused by the restart cycle below
        // are counted.
        EventBus.getDefault().register(this);
        // Pausing and stopping, then restarting, starting and resuming replays leaving for another
        // screen and coming back.
        controller.pause().stop().restart().start().resume();
        settle();
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
        // Exactly one answer with tasks shows that the page loaded once on return, not once per
        // lifecycle callback or per tab.
        assertEquals(1, waitingAnswers);
    }

    @Test
    public void backFromATaskTheAllPageShownOnceLoadsOnceWithTheNewProgress() throws Exception {
        backend.signIn("admin", "admin123", 1);
        ActivityController<PatrolListActivity> controller = Robolectric.buildActivity(PatrolListActivity.class).setup();
        PatrolListActivity activity = controller.get();
        activity.rb_all.setChecked(true);
        CurrentPatrolFragment all = (CurrentPatrolFragment) activity.pageFragments.get(3);
        await(() -> all.patrolAdapter != null && all.patrolAdapter.getData().size() == 3);
        settle();
        // 12月远程评估's screen on top: 人民广场店's evaluation is submitted (progress 0/2 -> 1/2), then back.
        controller.pause().stop();
        SaveRecordBody body = new SaveRecordBody();
        body.setStoreInfoId("s1");
        body.setTaskDetailId("d31");
        body.setType("1");
        body.setNoProblems(true);
        // Saving d31 for store s1 with no problems raises t3's done count on the server from 0 to
        // 1.
        assertTrue(RetrofitManager.instance(true).saveRecord(body).execute().body().isSuccess());
        // The observer is added only after the first load has settled, so allAnswers counts only
        // the data-set changes made on return.
        all.patrolAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                allAnswers++;
            }
        });
        controller.restart().start().resume();
        settle();
        controller.pause().stop().destroy();
        StringBuilder rows = new StringBuilder();
        for (Object task : all.patrolAdapter.getData()) {
            PatrolTaskResult.DataBean.ContentBean row = (PatrolTaskResult.DataBean.ContentBean) task;
            rows.append(row.getPatrolTaskId()).append(' ').append(row.getTaskDetailDone()).append('/').append(row.getTargetCount()).append(';');
        }
        // Rows are read newest first as "id done/target;". t3 now shows 1/2, t2 0/1 and t1 1/3.
        assertEquals("t3 1/2;t2 0/1;t1 1/3;", rows.toString());
        // A single onChanged call means the "all" page took one new list on return.
        assertEquals(1, allAnswers);
    }
}
