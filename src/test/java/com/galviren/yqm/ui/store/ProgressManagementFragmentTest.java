/*
 * Hosts the progress tab in a plain AppCompatActivity and checks it for a store with a progress
 * record and for one without. With a record, the tab shows the foreman, the supervisor, the period
 * and the pie centre text, and its update button starts ProgressAddActivity with that record as
 * "contentDTO". Without a record, the counts panel is hidden, and tapping the empty text starts
 * the same screen with only the store id. The second test removes the tab while its request is
 * still out and passes if the late answer meets the detached fragment without throwing.
 */
package com.galviren.yqm.ui.store;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.PageQueryResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A store's progress tab in the screen that hosts it: the record shown, updating it, or creating one. */
@RunWith(RobolectricTestRunner.class)
public class ProgressManagementFragmentTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * The legacy theme is set before setup so the host's views inflate with its attributes.
     * commitNow adds the fragment synchronously, so its views exist when this returns.
     */
    private static ProgressManagementFragment show(String store, String name) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.LegacyTheme);
        host.setup();
        ProgressManagementFragment fragment = new ProgressManagementFragment(store, name);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsTheStoresProgressAndOpensItsUpdate() throws Exception {
        backend.signIn("admin", "admin123", 1);
        ProgressManagementFragment fragment = show("s2", "西湖店");
        // The panel shows only once a record came back, and the adapter's single row is that
        // record, so the wait needs both conditions.
        await(() -> fragment.cl_count.getVisibility() == View.VISIBLE && fragment.progressAdapter.getData().size() == 1);
        assertEquals("张工", fragment.tv_foreman.getText().toString());
        assertEquals("李监理", fragment.tv_supervision.getText().toString());
        // The period joins start and end with a plain hyphen, unlike the add screen's period text.
        assertEquals("2026-01-01-2026-12-31", fragment.tv_period.getText().toString());
        // The pie centre puts the percentage above the step name, on a second line.
        assertEquals("40%\n水电", fragment.pie_progress.getCenterText().toString());

        click(fragment.tv_update_progress);
        Intent update = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(ProgressAddActivity.class.getName(), update.getComponent().getClassName());
        // The started intent carries the shown record itself, id "c1", so the add screen opens in
        // edit mode.
        assertEquals("c1", ((PageQueryResult.ContentDTO) update.getSerializableExtra("contentDTO")).getId());

        ProgressManagementFragment none = show("s3", "南京路店");
        // Waits until the empty view is set, no record is held, and the loading dialog exists but
        // is closed, so the request has fully ended before the panel is checked.
        await(() -> none.progressAdapter.getEmptyView() != null && none.contentDto == null && none.loadingDialog != null && !none.loadingDialog.isShowing());
        assertEquals(View.GONE, none.cl_count.getVisibility());
        click(none.emptyText);
        Intent create = shadowOf(none.requireActivity()).getNextStartedActivity();
        assertEquals("s3", create.getStringExtra("storeID"));
        // There is no record extra, so the add screen opens to create one.
        assertNull(create.getSerializableExtra("contentDTO"));
    }

    @Test
    public void leavingTheTabBeforeItsProgressAnswersIsQuiet() throws Exception {
        backend.signIn("admin", "admin123", 1);
        ProgressManagementFragment fragment = show("s2", "西湖店");
        // The tab is removed at once, while its progress request is still out.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Any pending answer is handled here. The test passes if it lands on the removed fragment
        // without throwing.
        LegacyBackend.drain();
        // getContext returns null once the fragment is detached, which shows the answer met a
        // detached tab.
        assertNull(fragment.getContext());
    }
}
