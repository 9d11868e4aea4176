/*
 * Drives a FilterTabView under Robolectric through three kinds of popup (single choice, multi
 * choice and a region tree) and checks what reaches the result listener and how the tab text and
 * the beans' selected flags change. Each test passes options to the bar's method a, takes the
 * popup at popups index 0 and fires its listeners directly instead of touching views. Results are
 * gathered by the listener set in setUp, and JUnit builds a new instance for each test, so every
 * test starts with empty lists.
 */
package com.telvalia.filtertab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvalia.filtertab.FilterBean.AllTree;
import com.telvalia.filtertab.base.BaseFilterBean;
import com.telvalia.filtertab.popupwindow.MulSelectPopupwindow;
import com.telvalia.filtertab.popupwindow.SingleSelectPopupWindow;
import com.telvalia.filtertab.popupwindow.StoreAreaSelectPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The filter bar's rules: what each kind of popup hands on when a choice is made. */
@RunWith(RobolectricTestRunner.class)
public class FilterTabViewTest {
    private FilterTabView bar;
    /**
     * Every result of onSelectResult, in call order; a test reads index 0 for its first choice and
     * index 1 for the next.
     */
    private final List<FilterResultBean> single = new ArrayList<>();
    /**
     * Each list from onSelectResultList, one entry per confirm of a multi-choice popup.
     */
    private final List<List<FilterResultBean>> lists = new ArrayList<>();

    private static BaseFilterBean option(String id, String name) {
        BaseFilterBean bean = new BaseFilterBean();
        bean.setFilterId(id);
        bean.setFilterItemName(name);
        return bean;
    }

    /**
     * The id doubles as the label, so the tab text can be checked against the id; the children are
     * copied into a mutable list.
     */
    private static AllTree region(String id, AllTree... children) {
        AllTree tree = new AllTree();
        tree.setId(id);
        tree.setLabel(id);
        tree.setChildren(new ArrayList<>(Arrays.asList(children)));
        return tree;
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, and the bar then becomes
        // its content view so it sits in a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new FilterTabView(activity);
        activity.setContentView(bar);
        bar.setOnSelectResultListener(new FilterTabView.OnSelectResultListener() {
            @Override
            public void onSelectResult(FilterResultBean resultBean) {
                single.add(resultBean);
            }

            @Override
            public void onSelectResultList(List<FilterResultBean> resultBeans) {
                lists.add(resultBeans);
            }
        });
    }

    @Test
    public void aSingleChoiceRenamesItsTabAndIsTheOnlyOneChosen() {
        // Option a starts selected, so the test also checks that a new choice clears the old one.
        List<BaseFilterBean> orders = new ArrayList<>(Arrays.asList(option("a", "Nearest"), option("b", "Newest")));
        orders.get(0).setFilterItemSelected(true);
        bar.a("Order", "store_order", orders, FilterTabView.TYPE_SINGLE, 0, null);
        SingleSelectPopupWindow popup = (SingleSelectPopupWindow) bar.popups.get(0);
        popup.adapter.onItemClickListener.onItemClick(1);
        // Runs whatever the click posted to the main looper, so the listener and the tab text have
        // been updated before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, single.size());
        assertEquals("b", single.get(0).getFilterBean().getFilterId());
        assertEquals(0, single.get(0).getPopupIndex());
        assertEquals("Newest", bar.tabViews.get(0).getText().toString());
        assertFalse(orders.get(0).isFilterItemSelected());
        assertTrue(orders.get(1).isFilterItemSelected());
    }

    @Test
    public void multiSelectHandsOnEveryChosenChildInOrderAndResetRestoresTheDefaults() {
        BaseFilterBean status = option("s", "Status");
        status.setFilterChildList(new ArrayList<>(Arrays.asList(option("s0", "All"), option("s1", "Collected"))));
        BaseFilterBean device = option("d", "Device");
        device.setFilterChildList(new ArrayList<>(Arrays.asList(option("", "All"), option("haveDevice", "With"))));
        // The second Device child is marked as the default, the state that reset must bring back.
        device.getFilterChildList().get(1).setFilterItemDefaultSelect(true);
        bar.a("Filter", "store_filter", new ArrayList<>(Arrays.asList(status, device)), FilterTabView.TYPE_MUL, 0, null);
        MulSelectPopupwindow popup = (MulSelectPopupwindow) bar.popups.get(0);

        status.getFilterChildList().get(1).setFilterItemSelected(true);
        device.getFilterChildList().get(0).setFilterItemSelected(true);
        // Reset clears both hand-set choices, s1 and Device's first child, and reselects only the
        // default, haveDevice.
        popup.onClick(popup.resetButton);
        assertFalse(status.getFilterChildList().get(1).isFilterItemSelected());
        assertFalse(device.getFilterChildList().get(0).isFilterItemSelected());
        assertTrue(device.getFilterChildList().get(1).isFilterItemSelected());

        status.getFilterChildList().get(1).setFilterItemSelected(true);
        // Confirm hands on one list ordered by group and then by child: s1 from Status, then
        // haveDevice from Device.
        popup.onClick(popup.confirmButton);
        assertEquals(1, lists.size());
        assertEquals(2, lists.get(0).size());
        assertEquals("s1", lists.get(0).get(0).getFilterBean().getFilterId());
        assertEquals("haveDevice", lists.get(0).get(1).getFilterBean().getFilterId());
    }

    @Test
    public void aRegionChosenDeepInTheTreeIsHandedOnAndReopensAtItsLevel() {
        AllTree shanghai = region("sh");
        AllTree east = region("east", shanghai, region("hz"));
        List<AllTree> tree = new ArrayList<>(Arrays.asList(east, region("south", region("gz"))));
        bar.a("Group", "store_group", new ArrayList(), FilterTabView.TYPE_AREA, 0, tree);
        StoreAreaSelectPopupWindow popup = (StoreAreaSelectPopupWindow) bar.popups.get(0);

        // Selecting east, which has children, descends into it, so selectedPath becomes [east].
        popup.regionListAdapter.onItemSelectListener.onItemSelect(0, east);
        assertEquals(Arrays.asList(east), popup.selectedPath);
        // Selecting the leaf sh does not descend: the asserts after confirm show selectedPath
        // still at [east], with sh handed on.
        popup.regionListAdapter.onItemSelectListener.onItemSelect(0, shanghai);
        popup.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("sh", ((AllTree) single.get(0).getFilterBean()).getId());
        assertEquals("sh", bar.tabViews.get(0).getText().toString());
        // Reopening shows the chosen region's level, which is the path to its parent and the
        // siblings sh and hz, with only sh flagged.
        assertEquals(Arrays.asList(east), popup.selectedPath);
        assertEquals(east.getChildren(), popup.displayList);
        assertTrue(shanghai.isFilterItemSelected());
        assertFalse(east.isFilterItemSelected());

        // "All stores" clears the choice and hands on no region.
        ((View) popup.allStoreView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second result carries no filter bean, the tab falls back to its title Group, and the
        // popup returns to the top-level regions.
        assertNull(single.get(1).getFilterBean());
        assertEquals("Group", ((TextView) bar.tabViews.get(0)).getText().toString());
        assertEquals(tree, popup.displayList);
        assertFalse(shanghai.isFilterItemSelected());
    }
}
