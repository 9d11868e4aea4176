/*
 * Looks up the login-code screen's views by id from source, assigns the widget fields on the
 * fragment, and gives six views their own listener objects. Every listener forwards to the
 * fragment's single onClick, which picks its branch by view id. Because of that, changing which
 * listener class a view gets would not change what happens on a click.
 */
package com.galviren.yqm.ui.fragment;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.galviren.yqm.R;


// Binds the fragment's views and routes their clicks to onClick.
public class GetPhoneCodeFragment_ViewBinding implements Unbinder {
  /**
   * References to the six click-bound views, each set once in the constructor.
   */
  public final View backView;

  public final View sendPhoneCodeView;

  public final View closeView;

  public final View phoneNumberCloseView;

  public final View agreementView;

  public final View privateAgreementView;

  public GetPhoneCodeFragment_ViewBinding(final GetPhoneCodeFragment target, View source) {
    // Only btn_send_phone_code and img_phone_number_close are both fields and click targets.
    // et_phone_number and cb_agreement_phone_code are fields only. The back, close and two
    // agreement views are looked up here only to receive clicks.
    View view;
    target.et_phone_number = Utils.castView(Utils.findRequiredView(source, R.id.et_phone_number, "field 'et_phone_number'"), R.id.et_phone_number, "field 'et_phone_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_phone_code, "field 'btn_send_phone_code' and method 'onClick'");
    target.btn_send_phone_code = Utils.castView(view, R.id.btn_send_phone_code, "field 'btn_send_phone_code'", Button.class);
    sendPhoneCodeView = view;
    view.setOnClickListener(new SendPhoneCodeClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_phone_number_close, "field 'img_phone_number_close' and method 'onClick'");
    target.img_phone_number_close = Utils.castView(view, R.id.img_phone_number_close, "field 'img_phone_number_close'", ImageView.class);
    phoneNumberCloseView = view;
    view.setOnClickListener(new ClosePhoneNumberClickListener(target));
    target.cb_agreement_phone_code = Utils.castView(Utils.findRequiredView(source, R.id.cb_agreement_phone_code, "field 'cb_agreement_phone_code'"), R.id.cb_agreement_phone_code, "field 'cb_agreement_phone_code'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new BackClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new CloseClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    agreementView = view;
    view.setOnClickListener(new UserAgreementClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_private_agreement, "method 'onClick'");
    privateAgreementView = view;
    view.setOnClickListener(new PrivacyPolicyClickListener(target));
  }

    @Override
    public void unbind() {
        sendPhoneCodeView.setOnClickListener(null);
        phoneNumberCloseView.setOnClickListener(null);
        backView.setOnClickListener(null);
        closeView.setOnClickListener(null);
        agreementView.setOnClickListener(null);
        privateAgreementView.setOnClickListener(null);
    }
}
