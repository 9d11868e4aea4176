/*
 * Runs LoginActivity's account sign-in against the LegacyBackend rule's server. An account with
 * two companies gets a picker dialog, and choosing one opens the main screen and fills AppConfig
 * and the stored prefs. Empty fields and a wrong password each raise their own toast, and an
 * account with no companies is refused. An account not yet activated is sent on to
 * ActivationActivity with its phone and username. signIn ticks the agreement before every click,
 * so each case differs only in the fields and the server's answer.
 */
package com.galviren.yqm.ui;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity as Android starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and ticks cb_agreement every time, so repeated calls on one activity each
     * make a fresh attempt.
     */
    private static void signIn(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.cb_agreement.setChecked(true);
        click(activity.findViewById(R.id.cl_login_by_account));
    }

    @Test
    public void signsInChoosesTheCompanyAndStoresItsPermissions() {
        LoginActivity activity = start();
        signIn(activity, "admin", "admin123");
        // The wait holds until the latest dialog contains ll_company_list, so a dialog without
        // that list does not satisfy it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_company_list) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        LinearLayout companies = picker.findViewById(R.id.ll_company_list);
        // admin belongs to two companies on the server, so the picker lists exactly two rows.
        assertEquals(2, companies.getChildCount());
        // The second row is chosen; its company name is what AppConfig.companyName must hold
        // afterwards.
        click(companies.getChildAt(1));
        await(activity::isFinishing);
        // getNextStartedActivity consumes the recorded intent, which must name the class held in
        // TokenCallback.MAIN_SCREEN.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(TokenCallback.MAIN_SCREEN, main.getComponent().getClassName());
        assertEquals("Galviren Foods", AppConfig.companyName);
        // Permissions come from the chosen company: MADM0101 is granted while MASI0101 is not.
        assertTrue(AppConfig.hasPermission("MADM0101"));
        assertFalse(AppConfig.hasPermission("MASI0101"));
        // The in-memory token and the one saved under TOKEN must be equal, along with the saved
        // account name.
        assertEquals(AppConfig.authToken.toString(), PrefsUtil.get(activity, "TOKEN", ""));
        assertEquals("admin", PrefsUtil.get(activity, "account", ""));
    }

    @Test
    public void anEmptyFieldAndAWrongPasswordEachShowTheirMessage() {
        LoginActivity activity = start();
        signIn(activity, "", "admin123");
        assertEquals(activity.getString(R.string.error_empty_user), ShadowToast.getTextOfLatestToast());
        signIn(activity, "admin", "");
        assertEquals(activity.getString(R.string.error_empty_passwd), ShadowToast.getTextOfLatestToast());
        signIn(activity, "admin", "wrong-one");
        // The wrong-password message is matched as a literal string, unlike the two empty-field
        // messages, which come from string resources.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // authToken stays empty after a refused sign-in.
        assertEquals(0, AppConfig.authToken.length());
    }

    @Test
    public void anAccountInNoCompanyIsToldSo() {
        // Replacing companies with an empty array before the activity starts leaves clerk with no
        // company to pick.
        backend.server.account("clerk").add("companies", new JsonArray());
        LoginActivity activity = start();
        signIn(activity, "clerk", "clerk123");
        await(() -> activity.getString(R.string.hint_no_company).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, AppConfig.authToken.length());
    }

    @Test
    public void anAccountNotYetActivatedGoesOnToActivationWithItsPhone() {
        LoginActivity activity = start();
        signIn(activity, "newbie", "initial1");
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent activation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), activation.getComponent().getClassName());
        assertEquals("13800000003", activation.getStringExtra("phone"));
        assertEquals("newbie", activation.getStringExtra("username"));
    }
}
