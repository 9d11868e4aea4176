/*
 * Lets a user enter an SMS code and a new password twice, then sends them with the username and
 * phone from the launching intent. One InputWatcher listens to all three fields, and one focus
 * listener highlights the line under whichever field has focus. onClick handles every button:
 * resend asks for a code only while resendState is 0, the toggles switch masking only when
 * enabled, and save checks length and match before calling verify. Each request first shows a
 * blocking dialog through showLoading, and its callback gets this activity, so dismissLoading can
 * close that dialog.
 */
package com.galviren.yqm.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.VerifyBody;

import java.util.Timer;

public class ActivationActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Resend is allowed only while this is 0. Any other value makes a resend click return at once.
     */
    public int resendState = 0;
    /**
     * True while the confirm field shows plain text. Each enabled toggle click flips it.
     */
    public boolean confirmPasswordVisible;
    // Password is visible.
    public boolean newPasswordVisible;
    public Dialog loadingDialog;
    public View loadingView;
    public TextView titleView;
    // Phone number.
    public String phone;
    // Account name.
    public String username;
    // Verify code input box.

    public EditText phoneEdit;
    // New Password.
    public EditText newPasswordEdit;
    // Confirm password.
    public EditText confirmPasswordEdit;
    // Get the verification code again.
    public TextView resendView;
    // Confirm button.
    public Button submitButton;
    // Line under the verification code input box.
    public View phoneLine;
    // New password line.
    public View newPasswordLine;
    // Confirm Password Line.
    public View confirmPasswordLine;
    // Clear verification code.
    public ImageView clearPhoneButton;
    // Toggle new password visibility.
    public ImageView newPasswordToggle;
    // Toggle Confirm Password Visibility.
    public ImageView confirmPasswordToggle;

    /**
     * Toggle clicks do nothing while these are false, which is their default.
     */
    public boolean newPasswordToggleEnabled;
    public boolean confirmPasswordToggleEnabled;
    // Timer.
    public Timer countdownTimer;
    public boolean countingDown;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activation_layout);


        // phone is used for the hint, for resend and for verify. username is used only in the
        // verify body.
        phone = getIntent().getStringExtra("phone");
        username = getIntent().getStringExtra("username");

        // Initialize the title bar.
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.forget_password);
        ImageView backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);


        // Hint of the verification code input box.
        phoneEdit = findViewById(R.id.usernameEt);
        // The hint embeds the phone number through the input_phone_code_hint format string.
        SpannableString spanString = new SpannableString(String.format(getString(R.string.input_phone_code_hint), phone));
        phoneEdit.setHint(spanString);

        // Resend the verification code.
        resendView = findViewById(R.id.resend);
        resendView.setOnClickListener(this);


        // Confirm button.
        submitButton = findViewById(R.id.saveBtn);
        submitButton.setOnClickListener(this);

        // New password.
        newPasswordEdit = findViewById(R.id.password_edit);
        // Confirm password.
        confirmPasswordEdit = findViewById(R.id.confirm_password_edit);

        // Line under the verification code input.
        phoneLine = findViewById(R.id.sms_line);
        // New password input, under the line.
        newPasswordLine = findViewById(R.id.password_line);
        // Confirm the password below.
        confirmPasswordLine = findViewById(R.id.password_confirm_line);

        // Clear verification code.
        clearPhoneButton = findViewById(R.id.btn_clear_sms);
        // The clear button empties phoneEdit, which is the code field despite its name.
        clearPhoneButton.setOnClickListener(this);

        // Switch visibility of new password.
        newPasswordToggle = findViewById(R.id.togglePassword);
        newPasswordToggle.setOnClickListener(this);

        // Switch to confirm password visibility.
        confirmPasswordToggle = findViewById(R.id.toggleConfirmPassword);
        confirmPasswordToggle.setOnClickListener(this);

        // Input watcher.
        InputWatcher inputWatcher = new InputWatcher(this);

        // One shared watcher means an edit in any of the three fields runs the same handler.
        phoneEdit.addTextChangedListener(inputWatcher);
        newPasswordEdit.addTextChangedListener(inputWatcher);
        confirmPasswordEdit.addTextChangedListener(inputWatcher);

        // All three fields share one focus listener. onFocusChange recomputes every line from the
        // fields' real focus, so the order of focus events does not matter.
        phoneEdit.setOnFocusChangeListener(this);
        newPasswordEdit.setOnFocusChangeListener(this);
        confirmPasswordEdit.setOnFocusChangeListener(this);

    }

    /**
     * Ignores its arguments and asks each field whether it is focused. For example, moving from
     * the code field to the new password field deselects phoneLine and selects newPasswordLine.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        phoneLine.setSelected(phoneEdit.isFocused());
        newPasswordLine.setSelected(newPasswordEdit.isFocused());
        confirmPasswordLine.setSelected(confirmPasswordEdit.isFocused());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.resend:
                // Returns before any dialog is shown, so taps while resending is blocked send
                // nothing.
                if (resendState != 0) {
                    return;
                }
                showLoading(getString(R.string.in_progress));
                // SendCodeCallback gets this activity so it can react to the reply.
                RetrofitManager
                        .instance(true)
                        .phone(phone)
                        .enqueue(new SendCodeCallback(this));
                break;
            case R.id.btn_clear_sms:
                // Clearing the text also fires the shared InputWatcher.
                phoneEdit.setText("");
                break;
            case R.id.togglePassword: {
                if (!newPasswordToggleEnabled) {
                    return;
                }

                TransformationMethod method;
                // A hidden password switches to HideReturnsTransformationMethod, which shows plain
                // text. A visible one goes back to password masking, and the flag is flipped
                // after.
                if (!newPasswordVisible) {
                    method = HideReturnsTransformationMethod.getInstance();
                } else {
                    method = PasswordTransformationMethod.getInstance();
                }
                newPasswordEdit.setTransformationMethod(method);
                newPasswordVisible = !newPasswordVisible;

                // The selected state mirrors visibility so the toggle icon can reflect it.
                newPasswordToggle.setSelected(newPasswordVisible);
                newPasswordEdit.postInvalidate();
                Editable text = newPasswordEdit.getText();
                // Editable extends Spannable, so this check passes for any non-null text. The
                // cursor is put back at the end after the masking changes.
                if (text instanceof Spannable) {
                    Spannable spanText = text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            }
            case R.id.toggleConfirmPassword: {
                if (!confirmPasswordToggleEnabled) {
                    return;
                }

                // Same steps as the new password toggle, applied to the confirm field and its own
                // flag.
                TransformationMethod method;

                if (!confirmPasswordVisible) {
                    method = HideReturnsTransformationMethod.getInstance();
                } else {
                    method = PasswordTransformationMethod.getInstance();
                }
                confirmPasswordEdit.setTransformationMethod(method);
                confirmPasswordVisible = !confirmPasswordVisible;

                confirmPasswordToggle.setSelected(confirmPasswordVisible);
                confirmPasswordEdit.postInvalidate();

                Editable text = confirmPasswordEdit.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            }
            case R.id.saveBtn:
                // The minimum is 6 chars: "12345" is rejected and "123456" passes. The toast and
                // early return skip the request.
                if (newPasswordEdit.getText().toString().length() < 6) {
                    Toast.makeText(this, R.string.warning_password_length, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The match check runs only after the length check, so a short password reports
                // length first even when the two fields differ.
                if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                    Toast.makeText(this, R.string.warning_password_diff, Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPassword = newPasswordEdit.getText().toString();
                showLoading(getString(R.string.in_progress));
                // VerifyBody gets username, phone, the code typed into phoneEdit, and the new
                // password, in that order.
                VerifyBody body = new VerifyBody(username, phone,
                        phoneEdit.getText().toString(),
                        newPassword);
                RetrofitManager.instance(true).verify(body).enqueue(new VerifyCallback(this));
                break;
        }
    }


    /**
     * Builds a new non-cancelable dialog on every call and overwrites loadingDialog and
     * loadingView. Only the latest dialog can then be closed by dismissLoading.
     */
    public final void showLoading(String message) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewDialog = inflater.inflate(R.layout.loading_progress_dialog, null, false);
        Dialog dialog = new Dialog(this, R.style.dialog_progress);
        loadingDialog = dialog;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        loadingView = viewDialog.findViewById(R.id.ic_loading);
        TextView tip = viewDialog.findViewById(R.id.tv_title);
        tip.setText(message);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_progress_rotate);
        // The rotation starts only if the animation resource loaded.
        if (animation != null) {
            loadingView.startAnimation(animation);
        }
        dialog.setContentView(viewDialog);
        dialog.show();
    }

    /**
     * Static, so a callback holding the activity can call it. The null checks make it do nothing
     * before the first showLoading.
     */
    public static void dismissLoading(ActivationActivity activity) {
        if (activity.loadingView != null) {
            activity.loadingView.clearAnimation();
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
