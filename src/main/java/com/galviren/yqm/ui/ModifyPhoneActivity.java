/*
 * Runs a two-step screen for changing the phone number. First the user confirms a code sent to the
 * current number in AppConfig.phone. Then the user enters a new number and a code sent to that
 * number. Edits in the three inputs re-check which submit buttons are enabled. onClick either
 * requests a code, sends a check or update request through RetrofitManager, switches panels, or
 * closes the screen. A successful code request starts a once-per-second CodeCountdownTask on
 * countdownTimer, and both code links ignore clicks while codeState is nonzero.
 */
package com.galviren.yqm.ui;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.UpdateNewPhone;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.R;

import java.util.Timer;

public class ModifyPhoneActivity extends BaseActivity {
    @BindView(R.id.et_VerificationCode)
    EditText etVerificationCode;

    @BindView(R.id.step1)
    View step1;

    @BindView(R.id.tv_getVerification)
    TextView tvGetVerification;

    @BindView(R.id.new_phone)
    EditText etNewPhone;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Holds at most one running countdown: requestPhoneCode cancels any earlier Timer before it
     * schedules a new one, so repeated successful requests do not leave two tasks ticking.
     */
    public Timer countdownTimer;
    // 0 means a new verification code may be requested
    public int codeState = 0;
    @BindView(R.id.line_code)
    View line_code;
    @BindView(R.id.phone_number)
    TextView tv_phone;
    @BindView(R.id.account_number)
    TextView tv_account;
    @BindView(R.id.account_number_hint)
    TextView tv_account_hint;
    @BindView(R.id.step2)
    LinearLayout step2;
    @BindView(R.id.phone_number_ord)
    TextView tv_ord_phone;
    @BindView(R.id.et_new_code)
    EditText et_new_code;
    @BindView(R.id.step3)
    LinearLayout step3;
    @BindView(R.id.tv_new_verification)
    TextView tv_new_verification;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        // One watcher is shared by all three inputs, so any edit re-checks both buttons against
        // the current text of every field, not just the field that changed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = etNewPhone.getText().toString();
                String code = etVerificationCode.getText().toString();
                String newCode = et_new_code.getText().toString();
                // The first-step button needs at least six characters of code: "12345" keeps it
                // disabled and "123456" enables it. No upper length is checked here.
                btnSubmit.setEnabled(!TextUtils.isEmpty(code) && code.length() >= 6);
                // Confirm needs a new number of 11 or more characters and a second code of 6 or
                // more. For example, an 11-digit number with a 4-character code stays disabled.
                btn_confirm.setEnabled(!TextUtils.isEmpty(phone) && phone.length() >= 11&&!TextUtils.isEmpty(newCode)&&newCode.length()>=6);
            }
        };
        tv_title.setText(R.string.modify_phone);
        tv_phone.setText(AppConfig.phone);
        // This hint wraps the current number in parentheses. Below, it is replaced with another
        // format whenever AppConfig.phone is non-empty, so it only remains when no phone is
        // stored.
        etVerificationCode.setHint(String.format(getString(R.string.input_code_hint),"("+AppConfig.phone+")"));
        et_new_code.setHint(String.format(getString(R.string.input_code_hint),getString(R.string.new_phone_number)));
        tv_account.setText(AppConfig.account);
        // The account value and its label are hidden together when AppConfig.account is empty, so
        // the label never shows without a value.
        tv_account.setVisibility(TextUtils.isEmpty(AppConfig.account)?View.GONE:View.VISIBLE);
        tv_account_hint.setVisibility(TextUtils.isEmpty(AppConfig.account)?View.GONE:View.VISIBLE);
        tv_ord_phone.setText(AppConfig.phone);
        etVerificationCode.addTextChangedListener(textWatcher);
        etNewPhone.addTextChangedListener(textWatcher);
        et_new_code.addTextChangedListener(textWatcher);
        if(!TextUtils.isEmpty(AppConfig.phone)) {
            SpannableString span = new SpannableString(String.format(getString(R.string.code_sent_to_hint), AppConfig.phone));
            etVerificationCode.setHint(span);
        }
    }

    @OnClick({R.id.tv_getVerification,R.id.tv_new_verification,  R.id.btn_confirm, R.id.btn_submit, R.id.step_back, R.id.finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getVerification:
                if (codeState != 0)
                    return;
                requestPhoneCode(AppConfig.phone);
                break;
            case R.id.tv_new_verification:
                if (codeState != 0)
                    return;
                // The request needs exactly 11 characters. A 10- or 12-character entry shows the
                // toast and sends nothing.
                if(TextUtils.isEmpty(etNewPhone.getText().toString())||!( etNewPhone.getText().toString().length()==11)) {
                    toast(getString(R.string.phone_invalid));
                    return;
                }
                requestPhoneCode(etNewPhone.getText().toString());
                break;
            case R.id.btn_submit:
                showLoading();
                UpdateNewPhone ted=new UpdateNewPhone();
                // The number sent is always AppConfig.phone rather than any field, and the code is
                // sent untrimmed.
                String s=etVerificationCode.getText().toString();
                ted.setPhone(AppConfig.phone);
                ted.setCode(s);
                RetrofitManager.instance(true).checkOldPhoneCode(ted).enqueue(new CheckOldPhoneCodeCallback(this));
                break;
            case R.id.btn_confirm:
                String  phone=etNewPhone.getText().toString();
                // These empty checks run at click time and show a short toast instead of sending.
                if (TextUtils.isEmpty(phone)){
                    Toast.makeText( ModifyPhoneActivity.this,R.string.phone_empty,Toast.LENGTH_SHORT).show();
                    return;
                }
                String code=et_new_code.getText().toString();
                if (TextUtils.isEmpty(code)){
                    Toast.makeText( ModifyPhoneActivity.this,R.string.code_empty,Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoading();
                // The body carries the new number plus AppConfig.userId and AppConfig.authToken, and
                // the same number is handed to UpdateNewPhoneCallback.
                UpdateNewPhone updateNewPhone=new UpdateNewPhone(phone,AppConfig.userId,AppConfig.authToken.toString(),code);
                RetrofitManager.instance(true).updateNewPhone(updateNewPhone).enqueue(new UpdateNewPhoneCallback(this,phone));
                break;
            case R.id.step_back:
                // Going back only swaps step2 for step1 and changes the title. Entered text and
                // any running countdown are left as they are.
                tv_title.setText(R.string.verify_old_phone);
                step1.setVisibility(View.VISIBLE);
                step2.setVisibility(View.GONE);
                break;
            case R.id.finish:
                finish();
                break;
        }
    }
    /**
     * Shared by both code links: phone is either the current number or the typed new one, and both
     * use the same getCurrentPhoneCode request.
     */
    public final void requestPhoneCode(String phone) {
        showLoading();
        UpdateNewPhone testPhoneBody = new UpdateNewPhone();
        testPhoneBody.setPhone(phone);
        RetrofitManager.instance(true).getCurrentPhoneCode(testPhoneBody).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult>() {
            @Override
            public void onResponseSuccess(BaseCodeResult result) {
                // Loading is dismissed first on both paths, so the screen does not stay blocked
                // after a response.
                dismissLoading();
                if (result.isSuccess()) {
                    if (result.getData() != null) {
                        // The confirmation toast appears only when the result carries data, but
                        // the countdown starts on any successful result.
                        Toast.makeText(ModifyPhoneActivity.this, String.format(getString(R.string.code_sent_to),phone), Toast.LENGTH_LONG).show();
                    }
                    if(countdownTimer!=null){
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    if (countdownTimer == null) {
                        countdownTimer = new Timer();
                    }
                    // A delay of 0 runs the first tick at once, then one every 1000 ms. The task
                    // is given this activity.
                    countdownTimer.scheduleAtFixedRate(new CodeCountdownTask(ModifyPhoneActivity.this), 0, 1000);
                } else {
                    Toast.makeText(ModifyPhoneActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(String message) {
                dismissLoading();
                // An empty failure message falls back to a fixed string resource.
                toast(TextUtils.isEmpty(message) ? getString(R.string.request_failed) : message);
            }
        });
    }

    @OnFocusChange({R.id.et_VerificationCode, R.id.new_phone})
    public void onFocusChange() {
        // Both inputs report here, but only the first code field's focus drives the underline, so
        // focusing the new-number field deselects it.
        line_code.setSelected(etVerificationCode.isFocused());
    }
}
