/*
 * Drives account screens as Robolectric activities against the backend server that the
 * LegacyBackend rule runs. Each test types into views, clicks with click, then waits with await
 * for the asynchronous result: a dialog, a step becoming visible, a toast, or the activity
 * finishing. It then checks both the screen and the resulting state, whether on the server's
 * account data, in AppConfig or in PrefsUtil.
 */
package com.galviren.yqm.ui;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.provider.Settings;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.server.BackendServer;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.PrefsUtil;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens as Android starts them, signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The rule runs a server for each test; backend.server is used to read and change its accounts
     * and seed.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void modifyPwdChecksTheCurrentPasswordThenSetsTheNewOne() throws Exception {
        backend.signIn("clerk", "clerk123", 1);
        ModifyPwdActivity activity = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_old_password)).setText("not-it");
        click(activity.findViewById(R.id.btn_submit));
        // The server's reply arrives after click returns, so the test waits until the latest
        // dialog is showing and already holds its message view before reading the text.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        // A rejected current password keeps the screen on step1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step1).getVisibility());
        assertEquals("原密码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) activity.findViewById(R.id.et_old_password)).setText("clerk123");
        click(activity.findViewById(R.id.btn_submit));
        await(() -> activity.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.et_password)).setText("renewed9");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("renewed9");
        click(activity.findViewById(R.id.btn_submit_pas));
        // Finishing is the sign the new password was submitted; the stored account then shows it.
        await(activity::isFinishing);
        assertEquals("renewed9", backend.server.account("clerk").get("password").getAsString());
    }

    @Test
    public void modifyPhoneConfirmsTheOldPhoneThenMovesToTheNewOne() throws Exception {
        backend.signIn("clerk", "clerk123", 1);
        ModifyPhoneActivity activity = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_getVerification));
        // Waits both for the server to have recorded a code for the old phone and for the
        // activity's codeState to move past 0.
        await(() -> backend.server.sentCode("13800000002") != null && activity.codeState > 0);
        ((EditText) activity.findViewById(R.id.et_VerificationCode)).setText("000000".equals(backend.server.sentCode("13800000002")) ? "111111" : "000000");
        // The code typed just before is chosen to differ from the one sent (111111 when 000000 was
        // sent, else 000000), so this submit must fail with the error toast.
        click(activity.findViewById(R.id.btn_submit));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step1).getVisibility());
        ((EditText) activity.findViewById(R.id.et_VerificationCode)).setText(backend.server.sentCode("13800000002"));
        // The actual sent code now passes, moving to step2.
        click(activity.findViewById(R.id.btn_submit));
        await(() -> activity.findViewById(R.id.step2).getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.new_phone)).setText("13900000009");
        click(activity.findViewById(R.id.tv_new_verification));
        await(() -> backend.server.sentCode("13900000009") != null);
        ((EditText) activity.findViewById(R.id.et_new_code)).setText(backend.server.sentCode("13900000009"));
        click(activity.findViewById(R.id.btn_confirm));
        await(() -> activity.findViewById(R.id.step3).getVisibility() == View.VISIBLE);
        // The new phone must reach both the server's account and AppConfig.phone.
        assertEquals("13900000009", backend.server.account("clerk").get("phone").getAsString());
        assertEquals("13900000009", AppConfig.phone);
        // The countdown started by the code requests is cancelled so it does not keep running
        // after the test.
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
        }
    }

    @Test
    public void belongingCompanySwitchesToAnotherCompanyOfTheAccount() throws Exception {
        backend.signIn("admin", "admin123", 1);
        BelongingCompanyActivity activity = Robolectric.buildActivity(BelongingCompanyActivity.class).setup().get();
        assertEquals("Galviren Retail", ((TextView) activity.findViewById(R.id.tv_company)).getText().toString());
        click(activity.findViewById(R.id.changeCompanyButton));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_company_list) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Child 1 is the second company in the picker's list, the one the assertions below expect.
        click(((LinearLayout) picker.findViewById(R.id.ll_company_list)).getChildAt(1));
        await(() -> "Galviren Foods".equals(((TextView) activity.findViewById(R.id.tv_company)).getText().toString()));
        assertEquals("GF002", ((TextView) activity.findViewById(R.id.tv_company_code)).getText().toString());
        // Switching reloads the account's permissions and stores the new token under TOKEN,
        // matching AppConfig.authToken.
        assertTrue(AppConfig.hasPermission("MADM0101"));
        assertEquals(AppConfig.authToken.toString(), PrefsUtil.get(activity, "TOKEN", ""));
    }

    @Test
    public void setServiceMakesTheNextCallGoToTheNewServer() throws Exception {
        // A second server from the same seed, so both answer the same calls and only data changed
        // on one tells them apart.
        BackendServer other = new BackendServer(new File(BackendServer.SEED));
        String otherUrl = other.start();
        try {
            // Only the first server gets 13811111111; after the switch the same lookup must return
            // the seed's 13800000002 from the other server.
            backend.server.account("clerk").addProperty("phone", "13811111111");
            assertEquals("13811111111", RetrofitManager.instance(true).findPhoneByAccount("clerk").execute().body().getData());
            SetServiceActivity activity = Robolectric.buildActivity(SetServiceActivity.class).setup().get();
            // an empty address can't be confirmed: 确定 is disabled until one is typed
            ((EditText) activity.findViewById(R.id.et_service)).setText("");
            // Confirming is disabled while the address is empty.
            assertFalse(activity.findViewById(R.id.btn_next).isEnabled());
            ((EditText) activity.findViewById(R.id.et_service)).setText(otherUrl);
            click(activity.findViewById(R.id.btn_next));
            assertTrue(activity.isFinishing());
            // The typed address is saved under SERVICE_IP_V1, which the next
            // RetrofitManager.instance(true) call uses.
            assertEquals(otherUrl, PrefsUtil.get(activity, "SERVICE_IP_V1", ""));
            assertEquals("13800000002", RetrofitManager.instance(true).findPhoneByAccount("clerk").execute().body().getData());
        } finally {
            other.stop();
        }
    }

    @Test
    public void aboutChecksTheVersionAndDownloadsANewerOneOnceInstallsAreAllowed() {
        // Raises the server's version number so the check finds a newer version than the installed
        // 4.14.8.
        backend.server.seed().getAsJsonObject("version").addProperty("versionNumber", 41500);
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity activity = controller.get();
        assertEquals(activity.getString(R.string.version_code, "4.14.8"), ((TextView) activity.findViewById(R.id.version)).getText().toString());
        click(activity.findViewById(R.id.versionBtn));
        // With installs not yet allowed, the activity marks the install as pending and opens the
        // unknown-app-sources settings.
        await(() -> activity.pendingInstall);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Allowing installs, then cycling the activity through stop and restart, lets it resume
        // the pending install, which makes exactly one download request for the server's apk
        // address.
        controller.pause().stop().restart().start();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://127.0.0.1/yqm.apk", activity.apkUrl);
    }

    @Test
    public void agreementOpensTheAgreementOrThePrivacyPolicy() {
        // Status "0" selects the agreement page rather than the privacy policy.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("status", "0");
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.rule_part_agreement), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://portal.example/agreement.html", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        click(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tipsShowsTheScannedDevice() throws Exception {
        ScanResult scan = new ScanResult();
        java.lang.reflect.Field name = ScanResult.class.getDeclaredField("productName");
        name.setAccessible(true);
        // The product name is written straight into the declared field by reflection, while the
        // mode is set through setMode.
        name.set(scan, "Camera C2");
        scan.setMode("LC");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipsActivity.class).putExtra("scanResult", scan);
        TipsActivity activity = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
        // The scanned product name travels in the intent extra and is shown by the screen.
        assertEquals("Camera C2", activity.productNameView.getText().toString());
        assertEquals(activity.getString(R.string.device_tips), activity.titleView.getText().toString());
        click(activity.findViewById(R.id.left_back));
        assertTrue(activity.isFinishing());
    }
}
