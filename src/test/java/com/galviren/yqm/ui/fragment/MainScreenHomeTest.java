/*
 * Checks MainActivity's home page and function grid against the backend rule's data. home signs
 * in, replaces the static permission codes, builds MainActivity and returns its current fragment
 * as a MainFragment. AppConfig fields are static and shared across tests, so each test sets what
 * it needs. The expiry test resets expiredType in a finally block.
 */
package com.galviren.yqm.ui.fragment;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.LocalUserInfo;
import com.galviren.yqm.ui.MainActivity;
import com.galviren.yqm.ui.studyresources.StudyResourcesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The home page and its function grid, as the main screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenHomeTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    private MainFragment home(String... codes) throws Exception {
        backend.signIn("admin", "admin123", 1);
        // permissionCodes is static, so it is cleared before the given codes are added. Otherwise
        // codes from an earlier test would leak into this one.
        AppConfig.permissionCodes.clear();
        AppConfig.permissionCodes.addAll(Arrays.asList(codes));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (MainFragment) activity.currentFragment;
    }

    @Test
    public void countsTheirChangeAndTheRectificationChart() throws Exception {
        MainFragment home = home("PAHO01000001", "PAHO01000002");
        // Today 12 stores against 15: down by 3; 30 staff against 28: up by 2.
        await(() -> "12".equals(home.tv_store_num.getText().toString()) && home.pie_chart.getData() != null
                && home.tv_patrol_rate.length() > 0 && !home.problemAdapter.getData().isEmpty());
        // The difference is shown without a sign: 15 minus 12 shows "3", and 30 minus 28 shows
        // "2".
        assertEquals("3", home.tv_store_num_difference.getText().toString());
        assertEquals("2", home.tv_staff_num_difference.getText().toString());
        assertEquals("41.67%", home.tv_patrol_rate.getText().toString());
        assertEquals(home.getString(R.string.same_last_year), home.tv_store_compared.getText().toString());
        // Today's four rectifications: one complete, one to audit, two to rectify.
        assertEquals(4, home.pie_chart.getData().dataSet.entries.size());
        // The third rectification row is the two items still to rectify out of four, and 2 of 4
        // shows as 50%.
        assertEquals("2 (50%)", home.rectificationAdapter.getData().get(2).getDictSort() + " ("
                + home.rectificationAdapter.getData().get(2).getRate() + ")");
        assertEquals(2, home.problemAdapter.getData().size());
        assertEquals(View.VISIBLE, home.ll_patrol_overview.getVisibility());
    }

    @Test
    public void theExpiryNoticeShowsOncePerDay() throws Exception {
        // The expiry fields are static and set before the activity is built, because the notice is
        // decided as the home page is created.
        AppConfig.expiredType = "2";
        AppConfig.expiredDate = "2026-12-31";
        AppConfig.expiredTipKey = "EXPIRED_TIP_admin";
        try {
            MainFragment home = home();
            assertEquals(View.VISIBLE, home.cl_expired.getVisibility());
            assertEquals("2026-12-31", home.tv_last_day.getText().toString());
            assertEquals(home.getString(R.string.renovation_tips), home.tv_expired_tips.getText().toString());
            click(home.getView().findViewById(R.id.img_close));
            assertEquals(View.GONE, home.cl_expired.getVisibility());
            // Closing the notice stores today's date under the tip key. A second MainActivity then
            // reads that date and keeps the notice hidden.
            assertEquals(DateUtils.today(), LocalUserInfo.sharedPreferences.getString("EXPIRED_TIP_admin", ""));

            MainFragment again = (MainFragment) Robolectric.buildActivity(MainActivity.class).setup().get().currentFragment;
            assertEquals(View.GONE, again.cl_expired.getVisibility());
        } finally {
            // Only expiredType is reset, so the notice stays off for later tests.
            AppConfig.expiredType = null;
        }
    }

    @Test
    public void theGridShowsTheHeldFunctionsAndOpensTheirScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grid keeps only the codes it knows, in order, so "MALM0000-no" is dropped.
        MainFragment home = home("MASC0000", "MALM0000-no", "MARD0201");
        MainMenuFragment grid = (MainMenuFragment) home.menuFragments.get(0);
        await(() -> grid.adapter != null);
        assertEquals(Arrays.asList("MASC0000", "MARD0201"), grid.adapter.getData());

        RecyclerView cells = grid.getView().findViewById(R.id.rl_main);
        // Measuring with 0 specs (unspecified) and laying out at 1000 by 1000 creates the cells,
        // so child 0 exists to click.
        cells.measure(0, 0);
        cells.layout(0, 0, 1000, 1000);
        click(cells.getChildAt(0));
        // The first cell, MASC0000, opens StudyResourcesActivity.
        Intent opened = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(StudyResourcesActivity.class.getName(), opened.getComponent().getClassName());
    }
}
