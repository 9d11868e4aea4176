/*
 * Hosts the to-do fragments in a plain AppCompatActivity and checks the store-task and shop-tour
 * pages after signing in. The shared AppConfig.permissionCodes set decides which tab opens. With
 * the submit right, store tasks show the tasks to feed back. Without it, they open the improve
 * tab. On shop tour, the granted code leads to status type "3". Two tests remove a fragment before
 * its list arrives and then drain the backend, expecting no crash.
 */
package com.galviren.yqm.ui.todo;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.ListByStatusResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.StoreTask.StoreFeedbackListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The to-do page's store-task and shop-tour pages against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ToDoPagesTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * setTheme comes before setup because a theme set after the activity has built its views no
     * longer applies to them. commitNow attaches the fragment at once, so its views exist when it
     * is returned.
     */
    private static <T extends Fragment> T show(T fragment) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.LegacyTheme);
        host.setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void storeTasksListTheTasksToFeedBackAndTheRecordsToImprove() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // permissionCodes is static and shared across tests; this grants the submit right that
        // makes the feedback tab the first one shown.
        AppConfig.permissionCodes.add("storeTaskSubmit");
        ToDoStoreTasksFragment fragment = show(new ToDoStoreTasksFragment());
        // Today's records of the running task's two stores are not fed back yet.
        await(() -> fragment.feedbackAdapter.getData().size() == 2);
        // The tab title shows the count in parentheses: two records give "(2)".
        assertEquals(fragment.getString(R.string.todo_feedback) + "(2)", fragment.tv_feedback.getText().toString());

        // The first row belongs to store s1, and tapping it opens that store's feedback list.
        click(fragment.rl_feedback.getRecyclerView().getChildAt(0));
        Intent feedback = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(StoreFeedbackListActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("s1", feedback.getStringExtra("storeId"));

        // Switching tabs also swaps the list's adapter to improveAdapter, which the last assertion
        // checks.
        click(fragment.tv_improved);
        await(() -> fragment.improveAdapter.getData().size() == 1);
        ListByStatusResult.ContentBean record = fragment.improveAdapter.getData().get(0);
        assertEquals("人民广场店", record.getStoreName());
        assertEquals(fragment.improveAdapter, fragment.rl_feedback.getRecyclerView().getAdapter());
    }

    @Test
    public void withoutTheSubmitRightTheImproveTabOpens() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Clearing the codes removes the submit right, so the page opens tab "2" and loads the
        // record to improve.
        AppConfig.permissionCodes.clear();
        ToDoStoreTasksFragment fragment = show(new ToDoStoreTasksFragment());
        assertEquals("2", fragment.currentTab);
        await(() -> fragment.improveAdapter.getData().size() == 1);
    }

    @Test
    public void aStoreTasksPageLeftBeforeItsListArrivesDoesNotCrash() throws Exception {
        backend.signIn("admin", "admin123", 1);
        ToDoStoreTasksFragment fragment = show(new ToDoStoreTasksFragment());
        // The fragment is removed straight after being shown, before its list response arrives.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        LegacyBackend.drain();
        // The test passes if draining the late response throws nothing and the fragment stays
        // detached.
        assertFalse(fragment.isAdded());
    }

    @Test
    public void shopTourListsTheInspectionRecordsOfTheGrantedTab() throws Exception {
        backend.signIn("admin", "admin123", 1);
        AppConfig.permissionCodes.clear();
        // Only this code is granted, and it leads the page to status type "3".
        AppConfig.permissionCodes.add("PATD02000002");
        ToDoShopTourFragment fragment = show(new ToDoShopTourFragment());
        assertEquals("3", fragment.statusType);
        await(() -> !fragment.adapter.getData().isEmpty());
        // The tab title's count must equal however many records loaded, written in parentheses
        // after the label.
        assertEquals(fragment.getString(R.string.todo_audit) + "(" + fragment.adapter.getData().size() + ")",
                fragment.tv_audit.getText().toString());
    }

    @Test
    public void aShopTourPageLeftBeforeItsRecordsArriveDoesNotCrash() throws Exception {
        backend.signIn("admin", "admin123", 1);
        ToDoShopTourFragment fragment = show(new ToDoShopTourFragment());
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        LegacyBackend.drain();
        assertFalse(fragment.isAdded());
    }
}
