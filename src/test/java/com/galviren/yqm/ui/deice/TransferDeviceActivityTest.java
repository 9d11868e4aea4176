/*
 * Tests TransferDeviceActivity, started with a camera bean as read from the server's
 * listMonitorDevice. open waits for the monitoring locations, and chooseStore types into the store
 * field and takes the first suggestion. The first test moves a camera and rereads both stores'
 * lists from the server. The second checks when submit is enabled and when the location row is
 * hidden.
 */
package com.galviren.yqm.ui.deice;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.view.CustomAutoTextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A store's camera moved to another store, as the device page opens the transfer screen. */
@RunWith(RobolectricTestRunner.class)
public class TransferDeviceActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * A fresh server read on every call, so lists read after the transfer show its effect.
     */
    private static List<PatrolResult.ContentBean.MonitorDeviceDtosBean> cameras(String storeInfoId) throws Exception {
        return RetrofitManager.instance(true).listMonitorDevice(storeInfoId).execute().body().getData();
    }

    private TransferDeviceActivity open(PatrolResult.ContentBean.MonitorDeviceDtosBean device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferDeviceActivity.class)
                .putExtra("MonitorDeviceDtosBean", device);
        TransferDeviceActivity activity = Robolectric.buildActivity(TransferDeviceActivity.class, intent).setup().get();
        // The location choice dialog is filled from this list, so the screen is usable only once
        // it is non-empty.
        await(() -> !activity.locations.isEmpty());
        return activity;
    }

    private static void chooseStore(TransferDeviceActivity activity, String typed) {
        CustomAutoTextView field = activity.findViewById(R.id.et_store);
        // Focus comes first because the suggestion popup is shown only for a focused field.
        field.requestFocus();
        field.setText(typed);
        // Waits for both the fetched store options and the visible popup; setListSelection(0) with
        // performCompletion then picks the first suggestion as a tap would.
        await(() -> !activity.storeOptions.isEmpty() && field.isPopupShowing());
        field.setListSelection(0);
        field.performCompletion();
    }

    @Test
    public void aCameraMovesToTheChosenStoreAndLocation() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // 西湖店's TP-Link camera, to 人民广场店.
        TransferDeviceActivity activity = open(cameras("s2").get(0));

        chooseStore(activity, "人民");
        // "人民" must match 人民广场店, id s1.
        assertEquals("s1", activity.selectedStoreId);
        click(activity.findViewById(R.id.ll_monitoring_location));
        // Item 1 of the location dialog is expected to be "Cashier".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Cashier", ((TextView) activity.findViewById(R.id.tv_monitoring_location)).getText().toString());
        click(activity.findViewById(R.id.tv_submit));
        // Submitting first opens a confirm dialog; only its confirm starts the transfer.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        await(activity::isFinishing);

        // On success the activity finishes with result code 188 and the transfer_success toast.
        assertEquals(188, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.transfer_success), ShadowToast.getTextOfLatestToast());
        assertTrue(cameras("s2").isEmpty());
        // s2 is left with no cameras, and the moved one, SN-BACK, is second in s1's list with
        // location L2.
        assertEquals("SN-BACK L2", cameras("s1").get(1).getMonitorDeviceSn() + " " + cameras("s1").get(1).getLocationId());
    }

    @Test
    public void submittingNeedsAStoreAndACameraNeedsALocation() throws Exception {
        backend.signIn("admin", "admin123", 1);
        PatrolResult.ContentBean.MonitorDeviceDtosBean camera = cameras("101").get(0);
        // With an empty location id the camera has no location chosen when the screen opens.
        camera.setLocationId("");
        TransferDeviceActivity activity = open(camera);
        // With no store chosen submit starts disabled, and clicking it gives only the
        // select_store_first toast.
        assertFalse(activity.findViewById(R.id.tv_submit).isEnabled());
        click(activity.findViewById(R.id.tv_submit));
        assertEquals(activity.getString(R.string.select_store_first), ShadowToast.getTextOfLatestToast());

        // Store 101's second device enables submit at once and hides the location row.
        TransferDeviceActivity nvr = open(cameras("101").get(1));
        assertTrue(nvr.findViewById(R.id.tv_submit).isEnabled());
        assertEquals(android.view.View.GONE, nvr.findViewById(R.id.ll_monitoring_location).getVisibility());
    }
}
