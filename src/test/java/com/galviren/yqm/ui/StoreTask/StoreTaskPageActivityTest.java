/*
 * Starts StoreTaskPageActivity for store s1 and checks its two pages. fragments.get(0) is a
 * TaskPageContractorFragment of tasks to do, and fragments.get(1) is a TaskHistoryFragment of
 * tasks done. Both lists load from the backend rule after sign-in. Tapping the first to-do row
 * must start StoreTaskDetailContractorActivity with that task and the store id.
 */
package com.galviren.yqm.ui.StoreTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.StoreTaskResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** StoreTaskPageActivity as Android starts it: one store's tasks to do and done. */
@RunWith(RobolectricTestRunner.class)
public class StoreTaskPageActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void signIn() throws Exception {
        backend.signIn("admin", "admin123", 1);
    }

    @Test
    public void listsTheStoresTasksByStatusAndOpensOne() {
        Intent intent = new Intent().putExtra("storeId", "s1").putExtra("storeName", "People's Square")
                .putExtra("storeInfoAddress", "1 Nanjing Road");
        StoreTaskPageActivity activity = Robolectric.buildActivity(StoreTaskPageActivity.class, intent).setup().get();
        // The pages are read by position, so reordering activity.fragments would break these
        // casts.
        TaskPageContractorFragment toDo = (TaskPageContractorFragment) activity.fragments.get(0);
        TaskHistoryFragment done = (TaskHistoryFragment) activity.fragments.get(1);
        // The two lists fill independently, so the test waits for both before reading either.
        await(() -> toDo.adapter.getData().size() == 1 && done.historyAdapter.getData().size() == 1);
        assertEquals("People's Square", activity.tv_title.getText().toString());
        StoreTaskResult.ContentBean task = toDo.adapter.getItem(0);
        assertEquals("Opening check", task.getMissionName());
        assertEquals("0", task.getStoreDayCompleteStatus());
        assertEquals("Holiday display", done.historyAdapter.getItem(0).getMissionName());

        // The tap goes to the row view inside rl_task's RecyclerView. The started intent must
        // carry the task as a Serializable ContentBean and the store id as a string.
        click(toDo.rl_task.getRecyclerView().getChildAt(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreTaskDetailContractorActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", ((StoreTaskResult.ContentBean) detail.getSerializableExtra("ContentBean")).getId());
        assertEquals("s1", detail.getStringExtra("storeId"));
    }
}
