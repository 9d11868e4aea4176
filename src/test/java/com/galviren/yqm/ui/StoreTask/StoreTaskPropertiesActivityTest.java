/*
 * Builds StoreTaskPropertiesActivity from a hand-made ContentBean, with no backend, and checks how
 * each field is shown. Only forever, frequencyType and frequency change between cases, so the
 * tests pin down how those three choose the cycle and period texts. Type "0" shows every_day, and
 * types "1" and "2" list the named days. The case with forever "1" and type "3" shows
 * only_execute_once as the cycle and long_term as the period.
 */
package com.galviren.yqm.ui.StoreTask;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreTaskResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** StoreTaskPropertiesActivity as Android starts it: a task's period, cycle, feedback window and publisher. */
@RunWith(RobolectricTestRunner.class)
public class StoreTaskPropertiesActivityTest {

    /**
     * All other fields are fixed, so every expected text in both tests follows from them plus
     * these three arguments.
     */
    private static StoreTaskPropertiesActivity start(String forever, String frequencyType, String frequency) {
        StoreTaskResult.ContentBean task = new StoreTaskResult.ContentBean();
        task.setMissionName("Opening check");
        task.setForever(forever);
        task.setBeginTime("2026-01-01 00:00:00");
        task.setEndTime("2026-06-30 23:59:59");
        task.setFrequencyType(frequencyType);
        task.setFrequency(frequency);
        task.setTaskBeginTime("08:00");
        task.setTaskEndTime("20:00");
        task.setReleaseBy("Admin");
        task.setReleaseTime("2026-01-01 09:00:00");
        Intent intent = new Intent().putExtra("ContentBean", task);
        return Robolectric.buildActivity(StoreTaskPropertiesActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTasksProperties() {
        StoreTaskPropertiesActivity activity = start("0", "0", "");
        assertEquals(activity.getString(R.string.task_properties), activity.tv_title.getText().toString());
        assertEquals("Opening check", activity.tv_name.getText().toString());
        // The period shows only the date parts of the begin and end times, joined by a double
        // dash; the times of day are dropped.
        assertEquals("2026-01-01——2026-06-30", activity.tv_period.getText().toString());
        assertEquals(activity.getString(R.string.every_day), activity.tv_execute_cycle.getText().toString());
        // The feedback window joins taskBeginTime and taskEndTime with the same double dash, and
        // leaves both values unchanged.
        assertEquals("08:00——20:00", activity.tv_feedback.getText().toString());
        assertEquals("Admin", activity.tv_publisher.getText().toString());
    }

    @Test
    public void theCycleAndPeriodFollowTheFrequencyAndForever() {
        // Type "1" turns the comma-separated frequency into days of the month, and type "2" turns
        // it into days of the week. Both lists come out in the app's own separator and wording.
        assertEquals("1、15日", start("0", "1", "1,15").tv_execute_cycle.getText().toString());
        assertEquals("周一、周三", start("0", "2", "1,3").tv_execute_cycle.getText().toString());
        // With forever "1", the period shows long_term even though begin and end times are set.
        StoreTaskPropertiesActivity once = start("1", "3", "");
        assertEquals(once.getString(R.string.only_execute_once), once.tv_execute_cycle.getText().toString());
        assertEquals(once.getString(R.string.long_term), once.tv_period.getText().toString());
    }
}
