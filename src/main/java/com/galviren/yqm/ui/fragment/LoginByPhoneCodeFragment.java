/*
 * Runs the code-entry step of phone login. When the view is ready it shows the target number,
 * opens the keyboard on the code box and starts a one-second Timer that blocks resending for 60
 * seconds. The code view's callbacks store a complete 6-character entry and enable the login
 * button only for it. onClick either requests a new code when no countdown is running or posts the
 * phone and code for login. countdownSeconds and countdownTimer are shared between the UI thread
 * and the Timer thread through CountdownTask.
 */
package com.galviren.yqm.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.SendLoginCodeCallback;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.GetLoginPhoneCodeBody;
import com.galviren.yqm.net.body.LoginPhoneCodeBody;
import com.galviren.yqm.ui.LoginActivity;
import com.galviren.yqm.ui.PhoneLoginCallback;
import com.galviren.yqm.ui.LoginHost;
import com.galviren.yqm.view.VerificationCodeView;

import java.util.Timer;
import java.util.TimerTask;

public class LoginByPhoneCodeFragment extends BaseFragment {
    @BindView(2131297894)
    TextView tv_get_verification;
    @BindView(2131298071)
    TextView tv_send_phone;
    @BindView(2131296695)
    VerificationCodeView et_verification_code;
    @BindView(2131296426)
    Button btn_login_by_phone_code;

    public String phone;
    /**
     * Always a LoginActivity: the constructor only accepts one, and without one (a fragment the
     * system recreates, or a null host) onAttach takes the activity it is attached to; the login
     * branch relies on this when it casts host back.
     */
    public LoginHost host;

    /**
     * Written only by onComplete, so it is null until a full code is entered and afterwards keeps
     * the last complete code.
     */
    public String verificationCode;
    public Timer countdownTimer;
    /**
     * 0 means no countdown is running and a resend is allowed; it climbs by one per tick and
     * returns to 0 after reaching 60.
     */
    public int countdownSeconds = 0;

    public LoginByPhoneCodeFragment() {
    }

    public LoginByPhoneCodeFragment(String phone, LoginActivity host) {
        this.host = host;
        this.phone = phone;
        // Kept in the arguments too, so a fragment the system recreates from saved state has it.
        Bundle args = new Bundle();
        args.putString("phone", phone);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (host == null) {
            host = (LoginActivity) context;
            phone = getArguments().getString("phone");
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_login_by_phone_code;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this, rootView);
        et_verification_code.setOnCodeFinishListener(new com.jyn.vcview.VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(String content) {
                if (content.length() < 6) { // 当删掉一位时，重新设置“登录”按钮状态
                    btn_login_by_phone_code.setEnabled(false);
                }
            }

            @Override
            public void onComplete(String content) {
                verificationCode = content;
                // For 123456 the button turns on; any other length leaves it disabled.
                btn_login_by_phone_code.setEnabled(!TextUtils.isEmpty(content) && content.length() == 6);
            }
        });
        tv_send_phone.setText(getString(R.string.send_to_phone, phone));
        // The keyboard opens 200 ms later from the view's queue, while the countdown starts at
        // once, so resending is blocked from first display.
        et_verification_code.postDelayed(() -> showCodeKeyboard(this), 200);
        startCountdown();
    }

    public static void showCodeKeyboard(LoginByPhoneCodeFragment thiz) {
        // Assumes the code view's first child is an EditText; any other child type makes this cast
        // throw.
        EditText editText = (EditText) thiz.et_verification_code.getChildAt(0);
        editText.setFocusable(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) thiz.et_verification_code
                .context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 1);
        }
        ViewCompat.requestApplyInsets(editText);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.tv_get_verification:
                // While a countdown is running, for example at countdownSeconds 12, the tap is
                // ignored and no request is sent.
                if (countdownSeconds != 0) {
                    return;
                }
                showLoading();
                RetrofitManager.instance(true).sendLoginCode(new GetLoginPhoneCodeBody(phone)).enqueue(new SendLoginCodeCallback(this));
                break;
            case R.id.btn_login_by_phone_code:
                if (TextUtils.isEmpty(verificationCode)) {
                    toast(getString(R.string.verification_code_hint));
                    return;
                }
                String code = verificationCode;
                LoginActivity loginActivity = (LoginActivity) host;
                if (TextUtils.isEmpty(code)) {
                    loginActivity.toast(loginActivity.getString(R.string.verification_code_hint));
                } else {
                    // The reply is handled by a PhoneLoginCallback built around the activity, not
                    // by this fragment.
                    RetrofitManager.instance(true).phoneCode(new LoginPhoneCodeBody(phone, code)).enqueue(new PhoneLoginCallback(loginActivity));
                }
                break;
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so the old one is discarded and a
     * fresh Timer is created; this also keeps only one CountdownTask ticking.
     */
    public final void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        tv_get_verification.setVisibility(View.VISIBLE);
        tv_get_verification.setEnabled(false);
        tv_get_verification.setTextColor(getResources().getColor(R.color.fa5b34));
        // Zero delay and a 1000 ms period make the first tick fire at once, so the label shows 59
        // immediately.
        countdownTimer.schedule(new CountdownTask(this), 0, 1000);
    }

    @Override
    public final void onFirstVisible() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the fragment is destroyed, so CountdownTask no longer runs on
        // the Timer thread.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    // Ticks once a second; re-enables the "get code" button after 60 seconds.
    public static final class CountdownTask extends TimerTask {
        public final LoginByPhoneCodeFragment fragment;

        public CountdownTask(LoginByPhoneCodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            // The count advances on the UI thread in updateCountdown, so a skipped update does not
            // advance it.
            Activity activity = fragment.getActivity();
            // UI work is posted only while an activity is attached and alive; getActivity can
            // return null after detachment.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()
                    && !fragment.isDetached()) {
                fragment.getActivity().runOnUiThread(() -> updateCountdown(this));
            }
        }

        public static void updateCountdown(CountdownTask task) {
            LoginByPhoneCodeFragment fragment = task.fragment;
            if (fragment.countdownTimer == null) {
                return;
            }
            ++fragment.countdownSeconds;
            String format = fragment.getString(R.string.get_verification_h);
            // The label shows 60 minus the ticks so far, for example 45 after 15 ticks.
            fragment.tv_get_verification.setText(String.format(format, (60 - fragment.countdownSeconds) + ""));
            // On the sixtieth tick the state returns to idle: the counter goes back to 0, the
            // label is restored, and the Timer is cancelled and cleared so that startCountdown can
            // build a new one.
            if (fragment.countdownSeconds == 60) {
                fragment.countdownSeconds = 0;
                fragment.tv_get_verification.setEnabled(true);
                fragment.tv_get_verification.setTextColor(fragment.getResources().getColor(R.color.ffffff));
                fragment.tv_get_verification.setText(R.string.get_verification);
                fragment.countdownTimer.cancel();
                fragment.countdownTimer = null;
            }
        }
    }
}
