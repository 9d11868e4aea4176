/*
 * Opens the details of store s1 after signing in, then checks its code, name, points, the label
 * list, the dialog listing its manager, and a label added through the picker. A second activity
 * built without a storeId checks the error toast shown when the search button is pressed.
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
import com.galviren.yqm.net.result.LabelResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dialog.ConfirmDialog;
import dialog.LabelPickerDialog;

/** A store's details as Android starts the screen: its fields and labels, its managers, labels picked. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void showsTheStoreItsManagersAndPicksLabels() throws Exception {
        backend.signIn("admin", "admin123", 1);
        StoreSettingActivity screen = Robolectric.buildActivity(StoreSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreSettingActivity.class).putExtra("storeId", "s1")).setup().get();
        // The code and the selected labels arrive separately, so the wait covers both before the
        // other fields are read.
        await(() -> "SH001".equals(screen.tv_store_code.getText().toString()) && screen.selectedLabels.size() == 3);
        assertEquals("人民广场店", screen.tv_store_name.getText().toString());
        assertEquals("1", screen.tv_points.getText().toString());
        assertEquals(1, screen.adapter.getData().size());
        assertTrue(screen.adapter.getData().get(0).isSelect());

        // On this screen the search button opens a confirm dialog that shows the manager's name
        // and phone number.
        click(screen.findViewById(R.id.search));
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("王芳 13800000001", ((ConfirmDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());

        click(screen.img_general);
        LabelPickerDialog picker = (LabelPickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, picker.adapter.getData().size());
        // The picker lists all three labels, and the label already on the store is marked
        // selected.
        assertTrue(picker.adapter.getData().get(0).isSelect());
        RecyclerView list = picker.findViewById(R.id.rv_label_picker);
        // A measure of AT_MOST lets the list size itself to its rows inside the dialog. Layout
        // must follow before a view holder can exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // Tapping row 2 and confirming appends that label after the existing one, which takes the
        // screen's list from 1 label to 2.
        click(list.findViewHolderForAdapterPosition(2).itemView);
        click(picker.findViewById(R.id.tv_label_picker_confirm));
        assertEquals(2, screen.adapter.getData().size());
        LabelResult.DataBean added = screen.adapter.getData().get(1);
        assertEquals("新店", added.getLabelName());


        // Without a storeId extra, the search button only shows the error toast.
        StoreSettingActivity none = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        click(none.findViewById(R.id.search));
        assertEquals(screen.getString(R.string.shop_err), ShadowToast.getTextOfLatestToast());
    }
}
