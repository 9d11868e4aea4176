/*
 * Binds LoginActivity's views from a root view. Each field is found with Utils.findRequiredView,
 * which fails with the quoted field description if the id is missing, and is then cast to the
 * field's type. The clickable views are also kept in this object's final fields and given
 * debouncing listeners, all of which forward to LoginActivity.onClick, where the view id picks the
 * action. It has to run before LoginActivity uses its fields, and initViews binds first for that
 * reason.
 */
package com.galviren.yqm.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity_ViewBinding(final LoginActivity activity, View source) {
        activity.csl_login_by_account = Utils.castView(Utils.findRequiredView(source, R.id.csl_login_by_account, "field 'csl_login_by_account'"), R.id.csl_login_by_account, "field 'csl_login_by_account'", ConstraintLayout.class);
        activity.et_username = Utils.castView(Utils.findRequiredView(source, R.id.et_username, "field 'et_username'"), R.id.et_username, "field 'et_username'", EditText.class);
        activity.et_password = Utils.castView(Utils.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'", EditText.class);
        // One variable is reused for each clickable view, so a single lookup serves both the
        // activity field and the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.img_password, "field 'img_password' and method 'onClick'");
        activity.img_password = Utils.castView(view, R.id.img_password, "field 'img_password'", ImageView.class);
        this.imgPasswordView = view;
        view.setOnClickListener(new ImgPasswordClickListener(activity));
        view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
        activity.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
        this.imgCloseView = view;
        view.setOnClickListener(new ImgCloseClickListener(activity));
        activity.line_password = Utils.findRequiredView(source, R.id.line_password, "field 'line_password'");
        activity.line_user = Utils.findRequiredView(source, R.id.line_user, "field 'line_user'");
        view = Utils.findRequiredView(source, R.id.cl_login_by_account, "field 'cl_login_by_account' and method 'onClick'");
        // cl_login_by_account is stored as a plain View with no cast, matching its declared type.
        activity.cl_login_by_account = view;
        this.loginByAccountView = view;
        view.setOnClickListener(new LoginButtonClickListener(activity));
        activity.cb_agreement = Utils.castView(Utils.findRequiredView(source, R.id.cb_agreement, "field 'cb_agreement'"), R.id.cb_agreement, "field 'cb_agreement'", CheckBox.class);
        // These four views have no field in the activity. Only their listener and the reference
        // kept here hold them.
        view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onClick'");
        this.userAgreementView = view;
        view.setOnClickListener(new UserAgreementClickListener(activity));
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
        this.forgetPwdView = view;
        view.setOnClickListener(new ForgetPwdClickListener(activity));
        view = Utils.findRequiredView(source, R.id.tv_set_service, "method 'onClick'");
        this.serviceSettingView = view;
        view.setOnClickListener(new ServiceSettingClickListener(activity));
        view = Utils.findRequiredView(source, R.id.tv_privacy_agreement, "method 'onClick'");
        this.privacyAgreementView = view;
        view.setOnClickListener(new PrivacyAgreementClickListener(activity));
        view = Utils.findRequiredView(source, R.id.tv_get_phone_code, "method 'onClick'");
        this.getPhoneCodeView = view;
        view.setOnClickListener(new GetPhoneCodeClickListener(activity));
    }

    /**
     * References to every view that got a click listener, kept for the life of this binding.
     */
    public final View imgPasswordView;
    public final View imgCloseView;
    public final View loginByAccountView;
    public final View userAgreementView;
    public final View forgetPwdView;
    public final View serviceSettingView;
    public final View privacyAgreementView;
    public final View getPhoneCodeView;

    @Override
    public void unbind() {
        imgPasswordView.setOnClickListener(null);
        imgCloseView.setOnClickListener(null);
        loginByAccountView.setOnClickListener(null);
        userAgreementView.setOnClickListener(null);
        forgetPwdView.setOnClickListener(null);
        serviceSettingView.setOnClickListener(null);
        privacyAgreementView.setOnClickListener(null);
        getPhoneCodeView.setOnClickListener(null);
    }
}
