/*
 * Tests the device-message list hosted as the first fragment of the notification screen. A failed
 * load shows an error line, and tapping it reloads once the user is signed in. The region picker
 * narrows the list to a region and the regions below it. The region flow needs the first load and
 * the default region to finish before the picker opens.
 */
package com.galviren.yqm.ui.message;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static com.galviren.yqm.net.LegacyBackend.settle;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import popup.RegionPopupWindow;

/** The rules the device-message list rests on: a failed load and its retry, the region filter. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMessageRulesTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * The device-message fragment is the first entry in the activity's fragment list.
     */
    private static DeviceMessageFragment start() {
        MessageNotificationActivity activity = Robolectric.buildActivity(MessageNotificationActivity.class).setup().get();
        return (DeviceMessageFragment) activity.fragments.get(0);
    }

    @Test
    public void aFailedLoadShowsTheErrorLineAndATapOnItLoadsAgain() throws Exception {
        // No sign-in has happened yet, so the first load fails.
        DeviceMessageFragment fragment = start();
        View error = fragment.rl_device.errorView;
        await(() -> error.getVisibility() == View.VISIBLE);
        // After settling, the list is still empty: the failed load added nothing.
        settle();
        assertEquals(0, fragment.messageAdapter.getData().size());

        // Signing in before the tap lets the reload succeed; the list then shows three messages
        // and the error line hides.
        backend.signIn("admin", "admin123", 1);
        click(error);
        await(() -> fragment.messageAdapter.getData().size() == 3);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aRegionNarrowsTheListToItAndTheRegionsBelowIt() throws Exception {
        backend.signIn("admin", "admin123", 1);
        DeviceMessageFragment fragment = start();
        // The picker must not open until both the messages and the default region have arrived.
        await(() -> fragment.messageAdapter.getData().size() == 3 && fragment.selectedRegion != null);

        click(fragment.tv_region);
        RegionPopupWindow picker = (RegionPopupWindow) ShadowDialog.getLatestDialog();
        assertEquals(2, picker.listAdapter.getData().size());
        // Picking a root shows its children, so the list still holds two entries.
        picker.listAdapter.onItemSelectListener.onItemSelect(0, picker.listAdapter.getItem(0));
        assertEquals(2, picker.listAdapter.getData().size());
        click(picker.findViewById(R.id.btn_confirm));
        await(() -> fragment.messageAdapter.getData().size() == 2);
        // Confirming at the root 华东区 sets region id g1 and leaves the two messages under it.
        assertEquals("华东区", fragment.tv_region.getText().toString());
        assertEquals("g1", fragment.regionId);

        // The picker opens at the roots again; going down to 杭州 narrows the list to its store.
        click(fragment.tv_region);
        // The same picker instance is reused: it reopens at the roots, and two picks descend to
        // 杭州.
        picker.listAdapter.onItemSelectListener.onItemSelect(0, picker.listAdapter.getItem(0));
        picker.listAdapter.onItemSelectListener.onItemSelect(1, picker.listAdapter.getItem(1));
        click(picker.findViewById(R.id.btn_confirm));
        await(() -> fragment.messageAdapter.getData().size() == 1);
        assertEquals("西湖店", fragment.messageAdapter.getData().get(0).getStoreName());
    }
}
