/*
 * Starts StoreTaskContentDetailActivity with a hand-made PlanModelItemsBean and checks its name,
 * description, demo pictures and the label for how feedback is submitted. The label helper maps
 * the shown text back to one of three string ids, so the tests compare resource ids instead of
 * text. Submit method "0" shows my_report, "1" shows store_patrol, and "2" or null shows
 * contractor_report.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreTaskResult;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** StoreTaskContentDetailActivity as Android starts it: one plan item of a task. */
@RunWith(RobolectricTestRunner.class)
public class StoreTaskContentDetailActivityTest {

    private static StoreTaskContentDetailActivity start(String submitMethod) {
        StoreTaskResult.ContentBean.PlanModelItemsBean item = new StoreTaskResult.ContentBean.PlanModelItemsBean();
        item.setItemName("Storefront");
        item.setRemark("The storefront from the street");
        item.setSubmitMethod(submitMethod);
        // Two demo URLs are given, and only the adapter's count of them is checked, not whether
        // the images load.
        item.setDemoPictureList(Arrays.asList("http://127.0.0.1/demo/a.jpg", "http://127.0.0.1/demo/b.jpg"));
        Intent intent = new Intent().putExtra("PlanModelItemsBean", item);
        return Robolectric.buildActivity(StoreTaskContentDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheItemWithItsDemoPictures() {
        StoreTaskContentDetailActivity activity = start("0");
        assertEquals("Storefront", activity.tv_name.getText().toString());
        assertEquals("The storefront from the street", activity.tv_describe.getText().toString());
        assertEquals(activity.getString(R.string.my_report), activity.tv_feedback.getText().toString());
        assertEquals(2, activity.pictureAdapter.getItemCount());
    }

    @Test
    public void theFeedbackLabelFollowsTheSubmitMethod() {
        assertEquals(R.string.store_patrol, label(start("1")));
        assertEquals(R.string.contractor_report, label(start("2")));
        // A null submit method must still build the screen, and it shows the same label as "2".
        assertEquals(R.string.contractor_report, label(start(null)));
    }

    /**
     * Returns the first of the three ids whose string equals the shown label, or 0 when none does.
     * An unexpected label therefore fails the assertion instead of throwing.
     */
    private static int label(StoreTaskContentDetailActivity activity) {
        String text = activity.tv_feedback.getText().toString();
        for (int id : new int[]{R.string.my_report, R.string.store_patrol, R.string.contractor_report}) {
            if (activity.getString(id).equals(text)) {
                return id;
            }
        }
        return 0;
    }
}
