/*
 * Opens StoreTaskDetailContractorActivity for store s1 with a task fetched from the backend rule,
 * and checks what each calendar day shows. The chosen day's statistics are held in
 * selectedStatistics, and their mission status drives the screen. Status "0" is today, with a
 * feedback button. Status "2" is a day that was fed back, with its items listed. Status "4" is an
 * old day with no feedback, shown as overdue. Days are chosen by tapping the calendar through
 * CalendarTaps, and every check first waits with await because the loads are asynchronous. One
 * test fails the statistics route first, to show that the day list hides and returns on the next
 * resume.
 */
package com.galviren.yqm.ui.StoreTask;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.StoreTaskResult;
import com.haibin.calendarview.CalendarTaps;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import dialog.DeviceLocationPopup;

/** StoreTaskDetailContractorActivity as Android starts it: one store's days of a task. */
@RunWith(RobolectricTestRunner.class)
public class StoreTaskDetailContractorActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void signIn() throws Exception {
        backend.signIn("admin", "admin123", 1);
    }

    /**
     * Returns the first task of store s1 as the backend answers it. It must run after signIn
     * because it goes through the same client.
     */
    static StoreTaskResult.ContentBean task() throws Exception {
        return RetrofitManager.instance(true).queryAll(0, 10, "0", "s1").execute().body().getData().getContent().get(0);
    }

    /**
     * Starts the activity fully set up with the task, store id and store name. The failed-load
     * test starts it without a store name.
     */
    static StoreTaskDetailContractorActivity start() throws Exception {
        Intent intent = new Intent().putExtra("ContentBean", task()).putExtra("storeId", "s1")
                .putExtra("storeName", "People's Square");
        return Robolectric.buildActivity(StoreTaskDetailContractorActivity.class, intent).setup().get();
    }

    /**
     * Steps back whole calendar days from now and keeps the current hour, so daysAgo(1) is
     * yesterday at this time on any day.
     */
    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    @Test
    public void todayAsksForTheFeedbackAndTheMenuOpensTheProperties() throws Exception {
        StoreTaskDetailContractorActivity activity = start();
        // Today's statistics arrive after start, so nothing is read until selectedStatistics is
        // set.
        await(() -> activity.selectedStatistics != null);
        assertEquals("0", activity.selectedStatistics.getMissionStatus());
        assertEquals(View.VISIBLE, activity.feedbackButton.getVisibility());
        assertEquals(activity.getString(R.string.feedback_now), activity.feedbackButton.getText().toString());

        click(activity.feedbackButton);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreFeedbackListActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback list receives the selected day's missionRecordId as a string extra.
        assertEquals(activity.selectedStatistics.getMissionRecordId(), feedback.getStringExtra("missionRecordId"));

        // The more icon opens a DeviceLocationPopup, read back as the latest dialog Robolectric
        // saw. Its first row is the task properties entry.
        click(activity.findViewById(R.id.img_more));
        DeviceLocationPopup menu = (DeviceLocationPopup) ShadowDialog.getLatestDialog();
        TextView properties = (TextView) menu.recyclerView.getChildAt(0);
        assertEquals(activity.getString(R.string.task_properties), properties.getText().toString());
        click(properties);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreTaskPropertiesActivity.class.getName(), open.getComponent().getClassName());
        // The properties screen receives the whole task back as a Serializable ContentBean,
        // identified here by its id m1.
        assertEquals("m1", ((StoreTaskResult.ContentBean) open.getSerializableExtra("ContentBean")).getId());
    }

    @Test
    public void aFailedLoadHidesTheDaysUntilTheNextLoadShowsThem() throws Exception {
        // The route key the test server matches on is the HTTP method followed by the path.
        String days = "GET /app/mission/storeDateStatistics";
        // Every call to the day statistics route now throws inside its handler, so the activity's
        // first load fails.
        backend.server.open(days, call -> {
            throw new IllegalStateException("unavailable");
        });
        ActivityController<StoreTaskDetailContractorActivity> controller = Robolectric.buildActivity(
                StoreTaskDetailContractorActivity.class, new Intent().putExtra("ContentBean", task()).putExtra("storeId", "s1")).setup();
        StoreTaskDetailContractorActivity activity = controller.get();
        // A failed load must hide the day list rather than leave it showing.
        await(() -> activity.rl_task.getVisibility() == View.GONE);
        // Yesterday is chosen while the route still fails. When the later reload succeeds, it must
        // show yesterday's status "2", not today's.
        CalendarTaps.tap(activity.calendarView, daysAgo(1));

        backend.server.open(days, null); // the signed-in route answers again
        // Pausing and resuming is the only step between restoring the route and the check, so the
        // resumed activity is expected to reload the selected day.
        controller.pause().resume();
        await(() -> activity.selectedStatistics != null);
        assertEquals("2", activity.selectedStatistics.getMissionStatus());
        assertEquals(View.VISIBLE, activity.rl_task.getVisibility());
    }

    @Test
    public void aFedBackDayListsItsItemsAndAnOldMissedDayIsOverdue() throws Exception {
        StoreTaskDetailContractorActivity activity = start();
        await(() -> activity.selectedStatistics != null);

        CalendarTaps.tap(activity.calendarView, daysAgo(1));
        // The wait also checks for status "2", because selectedStatistics still holds today's data
        // until yesterday's answer arrives.
        await(() -> activity.selectedStatistics != null && "2".equals(activity.selectedStatistics.getMissionStatus()));
        assertEquals(1, activity.adapter.getData().size());
        assertEquals("Storefront", activity.adapter.getItem(0).getMissionItemName());
        assertEquals(View.VISIBLE, activity.tv_tips.getVisibility());

        // three days back: more than 24 whole hours past that day's end at any hour of today
        CalendarTaps.tap(activity.calendarView, daysAgo(3));
        // Status "4" comes with no items. The empty message reads no_feedback_overdue, and the
        // feedback button is hidden.
        await(() -> activity.selectedStatistics != null && "4".equals(activity.selectedStatistics.getMissionStatus()));
        assertTrue(activity.adapter.getData().isEmpty());
        assertEquals(activity.getString(R.string.no_feedback_overdue), activity.emptyMessage.getText().toString());
        assertEquals(View.GONE, activity.feedbackButton.getVisibility());
    }
}
