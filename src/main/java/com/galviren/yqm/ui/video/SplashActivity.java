/*
 * Startup screen that decides where a launched user goes. initViews registers for EventBus, reads
 * this app's package info and asks the server for the version record of platform "Android",
 * passing the package info to VersionCheckCallback. If the package info cannot be read, it calls
 * checkAgreementAndLogin directly. That method does one of three things: it shows the agreement
 * dialog if the agreement is not yet accepted, opens login after 1.5 s if there is no saved token,
 * or checks the token with a silence request guarded by a 5 s timeout that falls back to login. A
 * LoginTimeOut event also leads to gotoLogin, and onStart resumes an APK install after the user
 * returns from the install-permission screen.
 */
package com.galviren.yqm.ui.video;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galviren.yqm.App;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.LoginTimeOut;
import com.galviren.yqm.net.result.SilenceResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.ApkInstaller;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.PrefsUtil;
import com.galviren.yqm.ui.LoginActivity;
import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.R;

import e3.AgreementCancelListener;
import e3.AgreementConfirmListener;
import e3.SilenceCallback;
import e3.VersionCheckCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import java.util.List;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    /**
     * Shared with timeoutTask: checkAgreementAndLogin posts the task here and onDestroy removes it
     * from here.
     */
    public final Handler handler = new Handler();
    public final TimeoutRunnable timeoutTask = new TimeoutRunnable();
    /**
     * Assigned only in the saved-token branch, on the main thread, straight after timeoutTask is
     * posted with a 5000 ms delay. It is therefore set before TimeoutRunnable can run.
     */
    public Call<BaseCodeResult<SilenceResult>> silenceCall;
    public PermissionHelper updater;
    /**
     * When true, the next onStart tries once to install the package at downloadUrl.
     */
    public boolean waitingInstallPermission = false;
    public String downloadUrl;
    @Override
    public final int getLayoutId() {
        return R.layout.activity_splash;
    }
    /**
     * Draws link text in the paint's link colour with no underline. Its click handler does
     * nothing.
     */
    public class UnderlinelessLinkSpan extends ClickableSpan{
        @Override
        public void onClick(View widget) {
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
    private class TimeoutRunnable implements Runnable {
        @Override
        public final void run() {
            // Cancels the pending silence request before dropping the session. Without this, the
            // request could still complete after the user has been sent to login.
            silenceCall.cancel();
            gotoLogin();
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the cached account and company id on every launch, before any token check runs.
        AppConfig.account = "";
        AppConfig.companyId   = "";
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing timeoutTask stops gotoLogin from firing up to 5 s after this activity is gone.
        handler.removeCallbacks(timeoutTask);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public final void onStart() {
        super.onStart();
        // The flag is cleared first, so only one onStart after the permission screen tries the
        // install. The install is silently skipped below API 26, where canRequestPackageInstalls
        // does not exist, or when the permission is still not granted.
        if(waitingInstallPermission) {
            waitingInstallPermission = false;
            if(Build.VERSION.SDK_INT < 26)
                return;
            if(!getPackageManager().canRequestPackageInstalls())
                return;
            ApkInstaller installer = new ApkInstaller(this);
            installer.download(downloadUrl, getString(R.string.app_update));
        }
    }
    @Override
    public final void initViews() {
        // The check is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updater = new PermissionHelper(this);
        PackageInfo p;
        try {
            // If this lookup fails, the version check is skipped and the agreement and login flow
            // starts at once.
            p = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.log(e);
            checkAgreementAndLogin();
            return;
        }
        RetrofitManager.instance(true).queryByPlatformAndProject("Android", "project_yqm").enqueue(
                new VersionCheckCallback(this, p)
        );
    }
    public final void checkAgreementAndLogin() {
        // PrefsUtil.get returns Object. The casts assume READ_AGREEMENT was stored as a Boolean
        // and TOKEN as a String.
        Boolean readAgreement = (Boolean) PrefsUtil.get(this,"READ_AGREEMENT",false);
        final String token = (String) PrefsUtil.get(this, "TOKEN", "");
        if (!readAgreement) {
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View layoutView = layoutInflater.inflate(R.layout.dialog_agreement,null,false);
        Dialog dialog = new Dialog(this,R.style.dialog_style);
        // Neither back nor an outside tap closes the dialog, so the user has to use the cancel or
        // OK button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final TextView textContent = layoutView.findViewById(R.id.tv_content);
        final TextView tvCancel = layoutView.findViewById(R.id.tv_cancel);
        final TextView tvOk = layoutView.findViewById(R.id.tv_ok);
        String message = getString(R.string.agreement_message);
        SpannableString agreement = new SpannableString(message);
        // The ranges are character offsets into the message, with an exclusive end: 4–10 colours
        // and links 6 characters, and 11–17 another 6. A message shorter than 17 characters makes
        // setSpan throw IndexOutOfBoundsException.
        agreement.setSpan(new UserAgreementSpan(this), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_link)), 4,10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        agreement.setSpan(new PrivacyPolicySpan(this), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_link)), 11,17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textContent.setText(agreement);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvCancel.setOnClickListener(new AgreementCancelListener(this,dialog));
        tvOk.setOnClickListener(new AgreementConfirmListener(this,dialog));
        dialog.setContentView(layoutView);
        Window qWindow = dialog.getWindow();
        qWindow.setGravity(Gravity.CENTER);
        qWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        }else if (TextUtils.isEmpty(token)) {
            // Uses a new Handler rather than the field, so onDestroy does not cancel this 1500 ms
            // jump to login.
            final int time = 1500;
            new Handler().postDelayed(() -> gotoLogin(), time);
        } else {
            //检测业务服务器
            AppConfig.serviceIpV1 = (String) PrefsUtil.get(this, "SERVICE_IP_V1", AppConfig.serviceIpV1);
            // A saved address that does not contain "http" is replaced with the default base URL.
            if(!AppConfig.serviceIpV1.contains("http")){
                AppConfig.serviceIpV1 = "https://api.example/";
            }
            // authToken is shared and appended to. It is emptied first so the old token and the
            // new one are not joined together.
            AppConfig.authToken.setLength(0);
            AppConfig.authToken.append(token);
            // The timeout is posted before the request is made. If no result ends the wait within
            // 5000 ms, TimeoutRunnable cancels the call and opens login.
            handler.postDelayed(timeoutTask, 5000);
            silenceCall = RetrofitManager.instance(true).silence();
            silenceCall.enqueue(new SilenceCallback(this));
        }
    }

    /**
     * Clears the app session, starts LoginActivity with a fade, and finishes this activity so back
     * does not return to the splash screen.
     */
    public final void gotoLogin() {
        ((App) getApplication()).clearSession();
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
    @Subscribe
    public void onLoginTimeOut(LoginTimeOut event) {
        gotoLogin();
    }
    public final void collectAuthorityCodes(List<SilenceResult.AuthorizationAccessDTOBean.ChildrenBean> children) {
        // Walks the tree depth first and adds each code to the permission codes, parent before children. For
        // example, A with child B, which has child C, adds A, B, C. Only nested lists are
        // null-checked, so the top-level caller must pass a non-null list.
        for (SilenceResult.AuthorizationAccessDTOBean.ChildrenBean c : children) {
            AppConfig.permissionCodes.add(c.getCode());
            if (c.getChildren() != null) {
                collectAuthorityCodes(c.getChildren());
            }
        }
    }
}
