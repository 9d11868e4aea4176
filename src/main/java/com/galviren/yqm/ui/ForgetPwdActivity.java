/*
 * Runs a two-step password reset. In the first step the user enters a phone number, can request a
 * verification code, and sends phone and code to validateCode. In the second step a new password
 * is typed twice and sent to modifyPwd with the phone and the token field. showLoading is called
 * before each request, and the results go to callback objects built with this activity. A shared
 * TextWatcher enables the next and submit buttons only when their inputs are filled, and
 * onBackPressed returns from the second step to the first.
 */
package com.galviren.yqm.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.ForgetPwdBody;
import com.galviren.yqm.net.body.ValidateCodeBody;
import com.galviren.yqm.ui.base.BaseActivity;

import java.util.Timer;

public class ForgetPwdActivity extends BaseActivity {
  @BindView(R.id.btn_next)
  Button btnNext;
  @BindView(R.id.btn_submit)
  Button btnSubmit;
  @BindView(R.id.et_confirm_pwd)
  EditText etConfirmPwd;
  @BindView(R.id.et_new_password)
  EditText etNewPassword;
  @BindView(R.id.et_phone)
  EditText etPhone;
  @BindView(R.id.et_VerificationCode)
  EditText etVerificationCode;
  @BindView(R.id.line_code)
  View line_code;
  @BindView(R.id.line_confirm_pwd)
  View line_confirm_pwd;
  @BindView(R.id.line_new_password)
  View line_new_password;
  @BindView(R.id.line_phone)
  View line_phone;
  @BindView(R.id.step1)
  View step1;
  @BindView(R.id.step2)
  View step2;
  @BindView(R.id.tv_get_verification)
  TextView tvGetVerification;
  @BindView(R.id.tv_title)
  TextView tv_title;
  public Timer timer;
  public String token;
  /**
   * The code-request click is ignored whenever this is nonzero.
   */
  public int countdownState = 0;

  @Override
  public final int getLayoutId() {
    return R.layout.activity_forget_pwd;
  }

  @Override
  public final void initViews() {
    ButterKnife.bind(this);
    // One watcher is attached to all four fields, so an edit anywhere rechecks both buttons.
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public final void afterTextChanged(Editable editable) {
        // Next needs a phone number and a code of at least six characters; for example "12345"
        // keeps it disabled and "123456" enables it.
        btnNext.setEnabled(!TextUtils.isEmpty(etPhone.getText().toString())
            && !TextUtils.isEmpty(etVerificationCode.getText().toString())
            && etVerificationCode.getText().toString().length() >= 6);

        // Submit only checks that both password fields are non-empty; their match and length are
        // checked on click.
        btnSubmit.setEnabled(!TextUtils.isEmpty(etNewPassword.getText().toString())
            && !TextUtils.isEmpty(etConfirmPwd.getText().toString()));
      }

      @Override
      public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }
    };
    tv_title.setText(R.string.forget_password);
    etPhone.addTextChangedListener(textWatcher);
    etVerificationCode.addTextChangedListener(textWatcher);
    etNewPassword.addTextChangedListener(textWatcher);
    etConfirmPwd.addTextChangedListener(textWatcher);
  }

  @OnFocusChange({R.id.et_phone, R.id.et_VerificationCode, R.id.et_new_password, R.id.et_confirm_pwd})
  public void onFocusChange() {
    // On any focus change, each underline is marked selected exactly when its own field has focus.
    line_code.setSelected(etVerificationCode.isFocused());
    line_phone.setSelected(etPhone.isFocused());
    line_new_password.setSelected(etNewPassword.isFocused());
    line_confirm_pwd.setSelected(etConfirmPwd.isFocused());
  }

  @OnClick({R.id.btn_back, R.id.btn_next, R.id.btn_submit, R.id.tv_get_verification})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        return;
      case R.id.btn_next:
        // Both fields are checked again here because the button can be clicked without the watcher
        // having enabled it; the first empty field shows its own toast and stops the request.
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
          Toast.makeText(this, R.string.phone_empty, Toast.LENGTH_SHORT).show();
          return;
        }
        String code = etVerificationCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
          Toast.makeText(this, R.string.code_empty, Toast.LENGTH_SHORT).show();
          return;
        }
        showLoading();
        RetrofitManager.instance(true).validateCode(new ValidateCodeBody(phone, code)).enqueue(
            new ValidateCodeCallback(this));
        return;
      case R.id.btn_submit:
        String password = etNewPassword.getText().toString();
        String confirmPassword = etConfirmPwd.getText().toString();

        // The match is checked before the length, so "abc12" typed twice passes the first check
        // and then fails the six-character minimum.
        if (!password.equals(confirmPassword)) {
          Toast.makeText(this, R.string.password_diff, Toast.LENGTH_SHORT).show();
          return;
        }
        if (password.length() < 6) {
          Toast.makeText(this, R.string.password_too_short, Toast.LENGTH_SHORT).show();
          return;
        }
        //确定密码
        showLoading();
        String phoneNumber = etPhone.getText().toString();
        // The body carries whatever token holds at this moment, null if it was never assigned.
        ForgetPwdBody forgetPwdBody = new ForgetPwdBody(password, phoneNumber, token);
        RetrofitManager.instance(true).modifyPwd(forgetPwdBody).enqueue(
            new ModifyPwdCallback(this));
        return;
      case R.id.tv_get_verification:
        // No request is made while a countdown is running; an empty phone number only shows a
        // toast.
        if (countdownState != 0) return;
        String phoneForCode = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneForCode)) {
          Toast.makeText(this, R.string.phone_empty, Toast.LENGTH_SHORT).show();
        } else {
          showLoading();
          RetrofitManager.instance(true).getPhoneValidateCode(phoneForCode).enqueue(
              new PhoneCodeCallback(this));
        }
        return;
      default:
    }
  }

  @Override
  public final void onBackPressed() {
    // isShown is true only if step2 and all its ancestors are visible; back then returns to step1
    // instead of leaving the screen.
    if (step2.isShown()) {
      step2.setVisibility(View.GONE);
      step1.setVisibility(View.VISIBLE);
      return;
    }
    super.onBackPressed();
  }
}
