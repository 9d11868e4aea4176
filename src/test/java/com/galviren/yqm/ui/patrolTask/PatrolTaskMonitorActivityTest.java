package com.galviren.yqm.ui.patrolTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** A patrol task's stores gone through one by one: next and previous, each store patrolled OK leaves the task until it closes. */
@RunWith(RobolectricTestRunner.class)
public class PatrolTaskMonitorActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void storesArePatrolledOneByOneUntilTheTaskCloses() throws Exception {
        backend.signIn("admin", "admin123", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatrolTaskMonitorActivity.class)
                .putExtra("TaskId", "t1").putExtra("StorePage", 0);
        PatrolTaskMonitorActivity activity = Robolectric.buildActivity(PatrolTaskMonitorActivity.class, intent).setup().get();
        await(() -> "SH001".contentEquals(activity.tv_title.getText()));
        assertEquals("s1", activity.inspectionFragment.storeId);

        // Previous does nothing at the first store; next moves on.
        click(activity.tv_last);
        assertEquals(0, activity.storePosition);
        click(activity.tv_next);
        await(() -> "HZ001".contentEquals(activity.tv_title.getText()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SystemClock.sleep(1000);
        click(activity.tv_last);
        await(() -> "SH001".contentEquals(activity.tv_title.getText()));

        // Patrolled OK: the store leaves the task, the next one shows; the last one closes the screen.
        click(activity.tv_patrol_ok);
        await(() -> "HZ001".contentEquals(activity.tv_title.getText()));
        assertEquals(1, activity.stores.size());
        click(activity.tv_patrol_ok);
        await(activity::isFinishing);
        assertEquals("任务门店已全部巡检", ShadowToast.getTextOfLatestToast());
        assertTrue(RetrofitManager.instance(true).queryLeftStoresByTaskId("t1").execute().body().getData().isEmpty());
    }
}
