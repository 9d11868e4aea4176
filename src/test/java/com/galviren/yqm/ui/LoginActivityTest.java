package com.galviren.yqm.ui;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.PrefsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.cb_agreement.setChecked(true);
    }

    @Test
    public void signsInChoosesTheCompanyAndStoresItsPermissions() {
        LoginActivity activity = start();
        type(activity, "admin", "admin123");
        activity.findViewById(R.id.cl_login_by_account).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_company_list) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        LinearLayout companies = picker.findViewById(R.id.ll_company_list);
        assertEquals(2, companies.getChildCount());
        companies.getChildAt(1).performClick();
        await(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertEquals("Galviren Foods", AppConfig.companyName);
        assertTrue(AppConfig.hasPermission("MADM0101"));
        assertEquals(AppConfig.authToken.toString(), PrefsUtil.get(activity, "TOKEN", ""));
        assertEquals("admin", PrefsUtil.get(activity, "account", ""));
    }
}
