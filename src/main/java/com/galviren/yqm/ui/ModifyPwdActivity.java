/*
 * Runs a two-part password change: the current password is submitted for a check, then a new one
 * is entered and confirmed. A shared TextWatcher enables each step's submit button once its fields
 * are non-blank. Focus changes highlight the underline of the focused field, and the eye icons
 * toggle masking through togglePasswordVisibility. New passwords are checked locally for length
 * and match before updatePassApp is called, and rejections are shown through showTipDialog.
 */
package com.galviren.yqm.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.ModifyPwdBody;
import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.R;

import dialog.ConfirmDialog;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.confirm_password)
    EditText confirm_password;

    @BindView(R.id.btn_submit_pas)
    Button btn_submit_pas;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    @BindView(R.id.step1)
    ConstraintLayout step1;
    @BindView(R.id.step2)
    ConstraintLayout step2;


    @BindView(R.id.img_password_old)
    ImageView img_password_old;
    @BindView(R.id.img_password)
    ImageView img_password;
    @BindView(R.id.img_confirm)
    ImageView img_confirm;

    @BindView(R.id.line_user)
    View line_user;
    @BindView(R.id.line_word)
    View line_word;
    @BindView(R.id.line_confirm)
    View line_confirm;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public final void initListeners() {
        // All three fields share this watcher. Each edit re-evaluates both buttons from trimmed
        // text, so spaces alone never enable a button.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btn_submit.setEnabled(!TextUtils.isEmpty(et_old_password.getText().toString().trim()));
                btn_submit_pas.setEnabled(!TextUtils.isEmpty(et_password.getText().toString().trim())&&!TextUtils.isEmpty(confirm_password.getText().toString().trim()));
            }
        };
        et_old_password.addTextChangedListener(textWatcher);
        et_password.addTextChangedListener(textWatcher);
        confirm_password.addTextChangedListener(textWatcher);
        // The activity is the focus listener for all three fields; onFocusChange recomputes every
        // underline regardless of which field fired.
        et_old_password.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        confirm_password.setOnFocusChangeListener(this);


    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        tv_title.setText(R.string.modify_password);
        // All icons start selected, which togglePasswordVisibility treats as "next tap reveals",
        // so the first tap on each shows plain text.
        img_password_old.setSelected(true);
        img_password.setSelected(true);
        img_confirm.setSelected(true);

    }

    @OnClick({R.id.btn_submit, R.id.img_password_old, R.id.img_password, R.id.img_confirm, R.id.btn_submit_pas, R.id.btn_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_password_old:
                // Toggling is skipped while the field is blank after trimming.
                if(TextUtils.isEmpty(et_old_password.getText().toString().trim()))
                    return;
                togglePasswordVisibility(et_old_password,img_password_old);
                break;
            case R.id.img_password:
                if(TextUtils.isEmpty(et_password.getText().toString().trim()))
                    return;
                togglePasswordVisibility(et_password,img_password);
                break;
            case R.id.img_confirm:
                if(TextUtils.isEmpty(confirm_password.getText().toString().trim()))
                    return;
                togglePasswordVisibility(confirm_password,img_confirm);
                break;
            case R.id.btn_submit:
                showLoading();
                // The old password is sent untrimmed, even though the button was enabled based on
                // trimmed text.
                ModifyPwdBody body = new ModifyPwdBody(et_old_password.getText().toString());
                RetrofitManager.instance(true).checkPassword(body).enqueue(new CheckPasswordCallback(this));
                break;
            case R.id.btn_submit_pas:
                String ps=et_password.getText().toString();
                // Length must be 6 to 20 characters inclusive. For example, 5 characters shows the
                // too-short tip, 21 shows the too-long tip, and 6 or 20 go on to the match check.
                if(ps.length()<6){
                    showTipDialog(getString(R.string.password_too_short));
                    return;
                }
                if(ps.length()>20){
                    showTipDialog(getString(R.string.password_too_long));
                    return;
                }
                // The comparison is exact and untrimmed, so a trailing space in only one field
                // counts as a mismatch.
                if(!ps.equals(confirm_password.getText().toString())){
                    showTipDialog(getString(R.string.password_diff));
                    return;
                }
                showLoading();
             ModifyPwdBody   ModifyPwdBody = new ModifyPwdBody(ps);
                RetrofitManager.instance(true).updatePassApp(ModifyPwdBody).enqueue(new UpdatePasswordCallback(this));
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Both arguments are ignored. All three underlines are recomputed, so the field losing
        // focus is cleared in the same call that marks the new one.
        line_user.setSelected(et_old_password.isFocused());
        line_word.setSelected(et_password.isFocused());
        line_confirm.setSelected(confirm_password.isFocused());
    }

    /**
     * A selected icon switches the field to plain text with HideReturnsTransformationMethod,
     * otherwise the field is masked, and then the icon's state flips. Trace: selected → text
     * shown, icon deselected; next tap → masked, icon selected again.
     */
    public static  void togglePasswordVisibility(EditText editText, ImageView imageView){
        if (imageView.isSelected()) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        imageView.setSelected(!imageView.isSelected());
        editText.postInvalidate();
        // After the transformation changes, the caret is placed after the last character so typing
        // continues at the end.
        Editable editable = editText.getText();
        if (editable instanceof Spannable) {
            Spannable spannable = editable;
            Selection.setSelection(spannable, editable.length());
        }
    }

    public final void showTipDialog(String msg) {
        // Each call builds a fresh ConfirmDialog with the message and a single button label.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(msg);
        confirmDialog.setButtonText(getString(R.string.confirm));
        confirmDialog.show();
    }

    public static final int STATE_IDLE = 0;


}
