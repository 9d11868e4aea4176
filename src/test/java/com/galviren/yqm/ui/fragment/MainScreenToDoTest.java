package com.galviren.yqm.ui.fragment;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The to-do tab: one page per to-do right the user holds, its titles switching the pages, the counts on the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenToDoTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void pagesFollowTheRightsAndTheCountsReachTheirTabs() throws Exception {
        backend.signIn("admin", "admin123", 1);
        AppConfig.permissionCodes.clear();
        AppConfig.permissionCodes.addAll(Arrays.asList("MATD0000", "MATD0200", "storeTaskTodo", "storeTaskImprove",
                "PATD02000001"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.todoButton);
        ToDoFragment todo = (ToDoFragment) activity.currentFragment;
        assertEquals(2, todo.fragments.size());
        assertNull(todo.patrolTaskFragment);
        assertEquals("MATD0200", todo.titleAdapter.getData().get(0).getValue());

        todo.preview_pager.setCurrentItem(1);
        assertEquals(1, todo.titleAdapter.selectedPosition);
        // The page's own count load: store tasks to improve on their tab, the badge (inspections and tasks).
        await(() -> todo.todoCount != null && ((TextView) todo.storeTasksFragment.getView().findViewById(R.id.tv_improved))
                .getText().toString().endsWith("(1)"));
        assertEquals(8, activity.todoButton.badgeNumber);
    }
}
