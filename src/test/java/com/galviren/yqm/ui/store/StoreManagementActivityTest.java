/*
 * Drives the store-manager list, edit and add screens under Robolectric after signing in through
 * the JUnit rule. Each test builds a real activity, reads its adapters and views directly, and
 * moves between screens by taking the intent the list started and building the next activity from
 * that intent. tapRow lays out a RecyclerView so that a row's view holder exists before it is
 * clicked. Changes saved on one screen are checked by searching again in the still-live list or in
 * a freshly built one.
 */
package com.galviren.yqm.ui.store;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.ShopManagerResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The store managers as Android starts their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreManagementActivityTest {
    /**
     * JUnit requires rule fields to be public, and it makes a new test instance for each test
     * method, so each test gets its own backend.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * A RecyclerView binds no view holders until it is measured and laid out, so without these two
     * steps findViewHolderForAdapterPosition returns null and the click throws. The exact 1080 by
     * 1920 size gives the list room to bind the rows the tests tap.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void listsSearchesAndEditsAManager() throws Exception {
        backend.signIn("admin", "admin123", 1);
        StoreManagementActivity list = Robolectric.buildActivity(StoreManagementActivity.class).setup().get();
        // The list loads asynchronously, so the test waits for both managers before it reads the
        // role name of row 1.
        await(() -> list.storeAdapter.getData().size() == 2);
        assertEquals("区域经理", list.storeAdapter.getData().get(1).getRoleName());

        list.searchInput.setText("王");
        click(list.searchButton);
        await(() -> list.storeAdapter.getData().size() == 1);

        // The single row left by the search is tapped, and its bean travels as the serialized DATA
        // extra that the next line reads back.
        tapRow(list.storeRecyclerView, 0);
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals("u1", ((ShopManagerResult.DataBean) opened.getSerializableExtra("DATA")).getUserInfoId());
        // The edit screen is built from the exact intent the list started, so it sees the extras
        // the list put in.
        StoreEditActivity edit = Robolectric.buildActivity(StoreEditActivity.class, opened).setup().get();
        // The phone number and the store list arrive separately, so the wait covers both before
        // the manager's one store is counted.
        await(() -> "13800000001".equals(edit.phoneInput.getText().toString()) && !edit.storeList.isEmpty());
        assertEquals(1, edit.storeAdapter.getData().size());

        // Pressing ll_all widens the store list from the manager's own store to all three stores.
        click(edit.findViewById(R.id.ll_all));
        await(() -> edit.storeAdapter.getData().size() == 3);
        // Tapping row 1 adds a second store to the manager.
        tapRow(edit.storeListView, 1);
        edit.phoneInput.setText("13900000009");
        click(edit.saveButton);
        // The edit screen finishes only once the save has gone through.
        await(edit::isFinishing);

        list.searchInput.setText("1390");
        click(list.searchButton);
        // The list activity is still alive, so searching by the new phone prefix finds the edited
        // manager. Its store count is "2": the one store it had plus the store tapped at row 1.
        await(() -> list.storeAdapter.getData().size() == 1 && "2".equals(list.storeAdapter.getData().get(0).getStoreCount()));
    }

    @Test
    public void aRegionalManagersTappedStoreIsListedOnceAfterASearch() throws Exception {
        backend.signIn("admin", "admin123", 1);
        StoreManagementActivity list = Robolectric.buildActivity(StoreManagementActivity.class).setup().get();
        await(() -> list.storeAdapter.getData().size() == 2);
        // Row 1 is the regional manager, as the first test's role-name check shows.
        tapRow(list.storeRecyclerView, 1);
        StoreEditActivity edit = Robolectric.buildActivity(StoreEditActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // The edit screen sets roleId from the manager it was given, and it loads its stores
        // asynchronously.
        await(() -> "16".equals(edit.roleId) && !edit.storeList.isEmpty());
        click(edit.findViewById(R.id.ll_all));
        await(() -> edit.storeAdapter.getData().size() == 3);
        // 人民广场店, free of a regional manager, is tapped; the search still finds it.
        tapRow(edit.storeListView, 0);
        click(edit.searchButton);
        // The count is expected to stay at 3, so there is no change to wait for. The pending work
        // is drained instead, and the result is asserted directly.
        LegacyBackend.drain();
        assertEquals(3, edit.storeAdapter.getData().size());
    }

    @Test
    public void addsAManagerOnceTheFormIsFilled() throws Exception {
        backend.signIn("admin", "admin123", 1);
        StoreAddActivity add = Robolectric.buildActivity(StoreAddActivity.class).setup().get();
        await(() -> add.roleAdapter.getData().size() == 2 && add.rootTree != null);

        click(add.saveButton);
        // With no role chosen, saving stops at the choose-role hint.
        assertEquals(add.getString(R.string.hint_choose_account_role_type2), ShadowToast.getTextOfLatestToast());

        click(add.roleDropdown);
        // Role row 1 is the regional manager. Picking it sets the label and checks the
        // include-sub-shop box.
        tapRow(add.roleList, 1);
        assertEquals("区域经理", add.roleLabel.getText().toString());
        assertTrue(add.includeSubShopCheck.isChecked());
        // Every store has a regional manager but the first.
        await(() -> add.storeListAdapter.getData().size() == 1);

        add.nameInput.setText("赵敏");
        add.contactInput.setText("13800000002");
        tapRow(add.storeList, 0);
        click(add.saveButton);
        // The server refuses this number as one that already exists. The form stays open, so the
        // next save can retry with a different number.
        await(() -> "手机号已存在".equals(ShadowToast.getTextOfLatestToast()));

        add.contactInput.setText("13800000003");
        click(add.saveButton);
        await(add::isFinishing);
        StoreManagementActivity list = Robolectric.buildActivity(StoreManagementActivity.class).setup().get();
        await(() -> list.storeAdapter.getData().size() == 3);
        // The new list shows the added manager last, with the one store tapped at row 0 counted as
        // "1".
        assertEquals("1", list.storeAdapter.getData().get(2).getStoreCount());
    }
}
