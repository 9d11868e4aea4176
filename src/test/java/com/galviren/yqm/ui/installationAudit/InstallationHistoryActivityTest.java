/*
 * Opens a camera's installation history from an intent carrying its device id and checks the
 * records the backend returns, newest first. The second test empties the shared auth token so the
 * first load fails and the list shows its error view. It then restores the token and retries
 * through a tap on that view.
 */
package com.galviren.yqm.ui.installationAudit;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A camera's installation history, newest record first; a failed load is retried from the list. */
@RunWith(RobolectricTestRunner.class)
public class InstallationHistoryActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * The history screen reads the camera from the "deviceId" extra.
     */
    private static InstallationHistoryActivity open(String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallationHistoryActivity.class)
                .putExtra("deviceId", deviceId);
        return Robolectric.buildActivity(InstallationHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void aCamerasRecordsAreListedNewestFirst() throws Exception {
        backend.signIn("admin", "admin123", 1);
        InstallationHistoryActivity activity = open("m1");
        await(() -> activity.adapter.getData().size() == 2);
        assertEquals(activity.getString(R.string.installation_history),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("revoke", activity.adapter.getItem(0).getType());
        // The older record sits second, with its creation time shown as stored.
        assertEquals("2026-12-01 09:30:00", activity.adapter.getItem(1).getCreateTime());
    }

    @Test
    public void aFailedLoadIsRetriedFromTheList() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The token is copied, then emptied in place, so the screen's first request goes out
        // unauthenticated and fails.
        String token = AppConfig.authToken.toString();
        AppConfig.authToken.setLength(0);
        InstallationHistoryActivity activity = open("m1");
        await(() -> activity.rl_history.errorView.getVisibility() == View.VISIBLE);
        assertTrue(activity.adapter.getData().isEmpty());

        // The same token is put back before the tap, so the retry succeeds and the error view
        // hides.
        AppConfig.authToken.append(token);
        click(activity.rl_history.errorView);
        await(() -> activity.adapter.getData().size() == 2);
        assertEquals(View.GONE, activity.rl_history.errorView.getVisibility());
    }
}
