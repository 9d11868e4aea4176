/*
 * Runs a store's installation audit end to end against the backend rule. `openStore` reaches the
 * detail screen the way a user does, through the audit list's search and a row tap. `pictureTaken`
 * stands in for the monitor screen's returned result. The tests check submit, revoke and the
 * history, the rule on the submitter's name, and replacing a row's device from a scan. After each
 * UI action the server's state is read back through `RetrofitManager`.
 */
package com.galviren.yqm.ui.installationAudit;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.StoreDevicesResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import dialog.ConfirmDialog;

/** The installation audit: a store's devices pictured and submitted, then the submission revoked. */
@RunWith(RobolectricTestRunner.class)
public class InstallationAuditDetailActivityTest {
    /**
     * Backend rule providing sign-in and the `await`/`click` helpers.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /** Opens the store list and taps the store whose name holds the text, as a user does. */
    private static InstallationAuditDetailActivity openStore(String name) {
        InstallationAuditPageActivity page = Robolectric.buildActivity(InstallationAuditPageActivity.class).setup().get();
        // The first page lands before the search, so its answer cannot overtake the search's.
        await(() -> !page.adapter.getData().isEmpty());
        // The search must leave exactly one row, so the tap below cannot hit another store.
        page.et_search.setText(name);
        click(page.findViewById(R.id.img_search));
        await(() -> page.adapter.getData().size() == 1);
        RecyclerView list = page.rl_audit.getRecyclerView();
        // The list is given a size and laid out so that child 0 exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        click(list.getChildAt(0));
        // The intent the row tap started is reused to build the detail screen, so it gets the same
        // extras as in the app.
        Intent audit = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(InstallationAuditDetailActivity.class, audit).setup().get();
    }

    /** The picture InstallationMonitorActivity hands back for a row, as Android delivers it. */
    private static void pictureTaken(InstallationAuditDetailActivity activity, int row) throws Exception {
        // Calls the row's click listener directly; the assertion below checks that it started the
        // monitor screen.
        activity.adapter.onItemClickListener.onItemClick(row);
        Intent monitor = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstallationMonitorActivity.class.getName(), monitor.getComponent().getClassName());
        File picture = new File(activity.getCacheDir(), "capture" + row + ".jpg");
        // Writes a small five-byte file per row into the cache directory; the upload only needs a
        // file at the path.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Result code 4 with the path under "DATA" is the shape the monitor screen returns, as its
        // own test asserts.
        shadowOf(activity).receiveResult(monitor, 4, new Intent().putExtra("DATA", picture.getAbsolutePath()));
    }

    @Test
    public void aStoresDevicesArePicturedSubmittedAndRevoked() throws Exception {
        backend.signIn("admin", "admin123", 1);
        InstallationAuditDetailActivity activity = openStore("Riverside");
        await(() -> !activity.loadingDialog.isShowing());
        assertEquals("Riverside Store", activity.tv_title.getText().toString());
        // Before any picture there is nothing to revoke, and submit is disabled.
        assertEquals(View.GONE, activity.tv_submission.getVisibility());
        assertFalse(activity.tv_submit.isEnabled());

        pictureTaken(activity, 0);
        pictureTaken(activity, 1);
        activity.et_submit_user.setText("张三");
        // Submit turns on only once both rows have a picture and a submitter name is entered. The
        // label counts pictured rows over all rows, giving 2/2 here.
        assertTrue(activity.tv_submit.isEnabled());
        assertEquals("提交(2/2)", activity.tv_submit.getText().toString());
        click(activity.tv_submit);
        // The screen finishes with `RESULT_OK` only after the submit call returns.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The server holds the pictures (stored in object storage); the store can be revoked now.
        StoreDevicesResult store = RetrofitManager.instance(true).storeDevices("Riverside", 0, 20).execute().body().getData().getContent().get(0);
        assertTrue(store.getDevices().get(0).getPictureUrl().contains("/oss/yqm/"));
        // `findToRevoked` answers true for store 201 only because a submission now exists.
        assertTrue(RetrofitManager.instance(true).findToRevoked("201").execute().body().getData());

        InstallationAuditDetailActivity again = openStore("Riverside");
        // On reopening, the revoke control shows because the store has a submission to revoke.
        await(() -> again.tv_submission.getVisibility() == View.VISIBLE);
        click(again.tv_submission);
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        click(confirm.confirmView);
        // After the confirmed revoke the control hides, and the server no longer offers the store
        // for revoking.
        await(() -> again.tv_submission.getVisibility() == View.GONE);
        assertFalse(RetrofitManager.instance(true).findToRevoked("201").execute().body().getData());

        // The camera's installation history holds the submit and the revoke, newest first.
        InstallationHistoryActivity history = Robolectric.buildActivity(InstallationHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InstallationHistoryActivity.class).putExtra("deviceId", "m201")).setup().get();
        // Two records for camera m201: the revoke first, then the submit, which carries the name
        // entered.
        await(() -> history.adapter.getData().size() == 2);
        assertEquals("revoke", history.adapter.getItem(0).getType());
        assertEquals("submit", history.adapter.getItem(1).getType());
        assertEquals("张三", history.adapter.getItem(1).getCreateBy());
    }

    @Test
    public void theSubmitterMustBeAChineseName() throws Exception {
        backend.signIn("admin", "admin123", 1);
        InstallationAuditDetailActivity activity = openStore("Harbour");
        pictureTaken(activity, 0);
        // A Latin name still enables submit; the name rule is checked only on tap.
        activity.et_submit_user.setText("Tom");
        assertTrue(activity.tv_submit.isEnabled());
        click(activity.tv_submit);
        // The toast joins the rule and its Chinese-name wording; the screen stays open and store
        // 202 gets no submission.
        assertEquals(activity.getString(R.string.audit_name_rule) + activity.getString(R.string.audit_name_chinese),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(RetrofitManager.instance(true).findToRevoked("202").execute().body().getData());
    }

    @Test
    public void aRowsDeviceIsReplacedByAScannedOne() throws Exception {
        backend.signIn("admin", "admin123", 1);
        InstallationAuditDetailActivity activity = openStore("Harbour");
        // The rows are laid out so that row 0 and its replace button exist.
        RecyclerView rows = activity.rl_capture.getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        click(rows.getChildAt(0).findViewById(R.id.tv_replace));
        // The replace button starts the scanner for a result; result code 4 carries the scanned
        // code under "scanResult".
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.galviren.yqm.ui.ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, 4, new Intent().putExtra("scanResult", "{SN:C200000009,DT:C6}"));
        // The confirmation names the row's device; confirmed, the scanned device takes its place.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by its label anywhere in the dialog's view tree.
        click(withText(confirm.getWindow().getDecorView(), activity.getString(R.string.audit_confirm)));
        await(() -> !confirm.isShowing());
        // The open screen's row shows the scanned device at once.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals("C200000009", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tv_device_sn)).getText().toString());
        StoreDevicesResult store = RetrofitManager.instance(true).storeDevices("Harbour", 0, 20).execute().body().getData().getContent().get(0);
        assertEquals("C200000009", store.getDevices().get(0).getMonitorDeviceSn());
    }

    /**
     * Depth-first search for the first `TextView` whose text equals `text`. `contentEquals`
     * compares the characters of any `CharSequence`, so styled text still matches. It returns null
     * when no view matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
