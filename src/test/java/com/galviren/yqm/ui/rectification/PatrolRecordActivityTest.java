/*
 * Robolectric tests for PatrolRecordActivity, which loads pages of inspection records from the
 * backend into its adapter. They drive the sort label, the search box and item taps through the
 * real views, then poll the adapter until the asynchronous loads land. Paging is checked by
 * setting the page index and calling loadData by hand.
 */
package com.galviren.yqm.ui.rectification;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.MonitorRecordResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatrolRecordActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Collects the record ids in adapter order, so a whole order can be compared as one string
     * such as "[r1, r2, r3]".
     */
    private static List<String> ids(PatrolRecordActivity activity) {
        List<String> ids = new ArrayList<>();
        for (MonitorRecordResult.ContentBean record : activity.adapter.getData()) {
            ids.add(record.getMonitorRecordId());
        }
        return ids;
    }

    @Test
    public void listsSortsAndSearchesTheRecordsAndOpensOne() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Both storage permissions are granted before the activity starts, so it runs with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PatrolRecordActivity activity = Robolectric.buildActivity(PatrolRecordActivity.class).setup().get();
        // Waits for the first page; the backend's three records arrive as r1, r2, r3.
        await(() -> activity.adapter.getData().size() == 3);
        assertEquals("[r1, r2, r3]", ids(activity).toString());
        assertEquals("巡店记录", activity.tv_title.getText().toString());

        // The first tap on the sort label orders by record id, newest first.
        LegacyBackend.click(activity.findViewById(R.id.tv_sort));
        // Polls for the reordered first row, since the reload is asynchronous; the chosen sort is
        // kept in sortOrder as "field,direction".
        await(() -> "r3".equals(activity.adapter.getData().get(0).getMonitorRecordId()));
        assertEquals("monitorRecordId,desc", activity.sortOrder);

        activity.et_search.setText("西湖");
        // The search runs on the IME search action, not on text change, so the action is fired by
        // hand after the text is set.
        activity.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.adapter.getData().size() == 1);
        assertEquals("r2", activity.adapter.getData().get(0).getMonitorRecordId());

        // Position 0 of the filtered list is r2, so the tap must open that record, passed as a
        // serializable DATA extra.
        activity.adapter.getOnItemClickListener().onItemClick(activity.adapter, null, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InspectionRecordActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("r2", ((MonitorRecordResult.ContentBean) opened.getSerializableExtra("DATA")).getMonitorRecordId());
    }

    @Test
    public void aLaterEmptyPageEndsThePagingAndKeepsTheList() throws Exception {
        backend.signIn("admin", "admin123", 1);
        PatrolRecordActivity activity = Robolectric.buildActivity(PatrolRecordActivity.class).setup().get();
        await(() -> activity.adapter.getData().size() == 3);
        // Asks for page index 1 after the first page has already brought all three records.
        activity.pageIndex = 1;
        activity.loadData();
        // The empty later page marks load-more as ended and leaves the rows already shown in place
        // instead of clearing them.
        await(() -> activity.adapter.isLoadMoreEnd());
        assertEquals(3, activity.adapter.getData().size());
    }
}
