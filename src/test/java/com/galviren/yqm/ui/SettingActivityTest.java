/*
 * Signs in through the backend rule and opens SettingActivity, then checks its title. Tapping sync
 * must produce the toast with counts 3, 2 and 1. Tapping switch account must empty the shared
 * token and start LoginActivity from the application.
 */
package com.galviren.yqm.ui;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings page against the backend stand-in: the device sync's counts, switching account. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void syncShowsTheCountsAndSwitchingAccountSignsOut() throws Exception {
        backend.signIn("admin", "admin123", 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(activity.getString(R.string.setting), activity.tv_title.getText().toString());

        click(activity.ll_synchronous);
        String done = activity.getString(R.string.sync_done, "3", "2", "1");
        // The toast is polled for rather than read at once, because the sync answer may arrive
        // after the click returns.
        await(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        click(activity.findViewById(R.id.ll_switch_account));
        // Signing out is seen as AppConfig.authToken becoming empty.
        await(() -> AppConfig.authToken.length() == 0);
        // The login screen is started from the application context, so it is the application's
        // shadow that records the intent.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
