/*
 * Hosts StoreRectificationPageFragment in a bare AppCompatActivity and checks its two tabs and its
 * search box. It also checks that StoreImprovePageActivity still has a single fragment after being
 * recreated. The selected tab is tracked in the string tabType, which starts at "2" for audit and
 * becomes "1" on rectification. The selected tab's text takes check_problem_background and the
 * other tab's text takes text_normal.
 */
package com.galviren.yqm.ui.StoreTask;

import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galviren.yqm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** StoreRectificationPageFragment in the screen that hosts it: the audit and rectification tabs and the search. */
@RunWith(RobolectricTestRunner.class)
public class StoreRectificationPageFragmentTest {

    /**
     * The theme is set before setup so the host's views are created under it. commitNow adds the
     * fragment synchronously, so its views exist as soon as show returns.
     */
    private static StoreRectificationPageFragment show() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.LegacyTheme);
        host.setup();
        StoreRectificationPageFragment fragment = new StoreRectificationPageFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void switchesBetweenAuditAndRectification() {
        StoreRectificationPageFragment fragment = show();
        assertEquals("2", fragment.tabType);
        // The expected colors come from the same resources the fragment uses, so the assertions
        // compare actual color values.
        int selected = fragment.getResources().getColor(R.color.check_problem_background);
        int unselected = fragment.getResources().getColor(R.color.text_normal);

        click(fragment.tv_rectification);
        assertEquals("1", fragment.tabType);
        assertEquals(selected, fragment.tv_rectification.getCurrentTextColor());
        assertEquals(unselected, fragment.tv_audit.getCurrentTextColor());

        click(fragment.tv_audit);
        assertEquals("2", fragment.tabType);
        assertEquals(selected, fragment.tv_audit.getCurrentTextColor());
        assertEquals(unselected, fragment.tv_rectification.getCurrentTextColor());
    }

    @Test
    public void theStorePageRebuiltKeepsOneList() {
        // Recreating the page makes Android restore its saved fragments. Exactly one fragment, and
        // that one being the activity's own field, means the restored fragment is reused rather
        // than a second one being added to fl_content.
        ActivityController<StoreImprovePageActivity> page = Robolectric.buildActivity(StoreImprovePageActivity.class).setup();
        page.recreate();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().size());
        assertSame(page.get().getSupportFragmentManager().findFragmentById(R.id.fl_content), page.get().fragment);
    }

    @Test
    public void theCloseIconEmptiesTheSearch() {
        StoreRectificationPageFragment fragment = show();
        assertEquals(fragment.getString(R.string.search_hint_store), fragment.et_search.getHint().toString());
        // Any text in the field shows the close icon. Tapping the icon must both empty the field
        // and hide the icon again.
        fragment.et_search.setText("SH001");
        assertEquals(View.VISIBLE, fragment.img_close.getVisibility());
        click(fragment.img_close);
        assertEquals("", fragment.et_search.getText().toString());
        assertEquals(View.GONE, fragment.img_close.getVisibility());
    }
}
