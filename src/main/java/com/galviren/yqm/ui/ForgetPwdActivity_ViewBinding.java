/*
 * Binds ForgetPwdActivity's views by id. The back, next, submit and get-code views forward their
 * clicks to the activity's onClick, and the four input fields report focus changes to
 * onFocusChange. Each view given a listener is kept in a final field so unbind can clear it.
 */
package com.galviren.yqm.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

/**
 * Each required view is looked up by id under source; the description string only names the field
 * and method in the exception Butter Knife raises when an id is missing or its view is of another
 * type.
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        View view;
        // The button is kept both in the activity's field and in nextView, so unbind can reach the
        // view without going through the activity.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        nextView = view;
        // Each clickable view gets its own ForwardClick, but all of them call the same onClick,
        // which must tell the views apart by id.
        view.setOnClickListener(new ForwardClick(target));
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new ForwardClick(target));
        view = Utils.findRequiredView(source, R.id.et_confirm_pwd, "field 'etConfirmPwd' and method 'onFocusChange'");
        target.etConfirmPwd = Utils.castView(view, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
        confirmPwdView = view;
        // The listener ignores which view changed and whether it gained focus, so onFocusChange
        // has to read the state of all four fields itself.
        view.setOnFocusChangeListener((v, hasFocus) -> target.onFocusChange());
        view = Utils.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword' and method 'onFocusChange'");
        target.etNewPassword = Utils.castView(view, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
        newPasswordView = view;
        view.setOnFocusChangeListener((v, hasFocus) -> target.onFocusChange());
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onFocusChange'");
        target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
        phoneView = view;
        view.setOnFocusChangeListener((v, hasFocus) -> target.onFocusChange());
        view = Utils.findRequiredView(source, R.id.et_VerificationCode, "field 'etVerificationCode' and method 'onFocusChange'");
        target.etVerificationCode = Utils.castView(view, R.id.et_VerificationCode, "field 'etVerificationCode'", EditText.class);
        verificationCodeView = view;
        view.setOnFocusChangeListener((v, hasFocus) -> target.onFocusChange());
        // The underline and step views get no listener and no cast, so they stay plain Views and
        // the binding does not keep them.
        target.line_code = Utils.findRequiredView(source, R.id.line_code, "field 'line_code'");
        target.line_confirm_pwd = Utils.findRequiredView(source, R.id.line_confirm_pwd, "field 'line_confirm_pwd'");
        target.line_new_password = Utils.findRequiredView(source, R.id.line_new_password, "field 'line_new_password'");
        target.line_phone = Utils.findRequiredView(source, R.id.line_phone, "field 'line_phone'");
        target.step1 = Utils.findRequiredView(source, R.id.step1, "field 'step1'");
        target.step2 = Utils.findRequiredView(source, R.id.step2, "field 'step2'");
        view = Utils.findRequiredView(source, R.id.tv_get_verification, "field 'tvGetVerification' and method 'onClick'");
        target.tvGetVerification = Utils.castView(view, R.id.tv_get_verification, "field 'tvGetVerification'", TextView.class);
        getVerificationView = view;
        view.setOnClickListener(new ForwardClick(target));
        // The title gets no listener, so unlike the clickable views it needs no field here.
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        // The back button has no field in the activity; backView is the only reference that lets
        // unbind clear its listener.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new ForwardClick(target));
    }

    /**
     * These stay set after unbind, which only clears their listeners, so calling unbind a second
     * time just clears them again.
     */
    public final View nextView;
    public final View submitView;
    public final View confirmPwdView;
    public final View newPasswordView;
    public final View phoneView;
    public final View verificationCodeView;
    public final View getVerificationView;
    public final View backView;

    /** Forwards a click to the activity's onClick, where the view id picks the action. */
    public static final class ForwardClick extends DebouncingOnClickListener {
        /**
         * Each view's listener holds the activity, so the activity stays reachable from its views
         * until unbind runs.
         */
        public final ForgetPwdActivity target;

        public ForwardClick(ForgetPwdActivity target) {
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            // DebouncingOnClickListener calls doClick only for a click it lets through, so onClick
            // never sees the clicks it drops.
            target.onClick(view);
        }
    }

    @Override
    public void unbind() {
        // Clearing every listener the constructor set drops the views' hold on the activity; each
        // setter here matches one listener set above.
        nextView.setOnClickListener(null);
        submitView.setOnClickListener(null);
        confirmPwdView.setOnFocusChangeListener(null);
        newPasswordView.setOnFocusChangeListener(null);
        phoneView.setOnFocusChangeListener(null);
        verificationCodeView.setOnFocusChangeListener(null);
        getVerificationView.setOnClickListener(null);
        backView.setOnClickListener(null);
    }
}
