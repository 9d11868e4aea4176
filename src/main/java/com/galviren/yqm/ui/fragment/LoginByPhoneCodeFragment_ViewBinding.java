/*
 * Connects LoginByPhoneCodeFragment to its inflated layout. Each required view is found by integer
 * id, cast and stored on the fragment. The three clickable views get debounced listeners that all
 * call target.onClick, where the view's id selects the action. A missing id or a wrong widget type
 * makes Utils throw during construction.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.view.VerificationCodeView;

public class LoginByPhoneCodeFragment_ViewBinding implements Unbinder {
   public final View getCodeView;
   public final View loginView;
   public final View backView;

   public LoginByPhoneCodeFragment_ViewBinding(final LoginByPhoneCodeFragment target, View source) {
      View view;
      view = Utils.findRequiredView(source, 2131297894, "field 'tv_get_verification' and method 'onClick'");
      target.tv_get_verification = Utils.castView(view, 2131297894, "field 'tv_get_verification'", TextView.class);
      getCodeView = view;
      getCodeView.setOnClickListener(new GetCodeClickListener(target));
      target.tv_send_phone = Utils.castView(Utils.findRequiredView(source, 2131298071, "field 'tv_send_phone'"), 2131298071, "field 'tv_send_phone'", TextView.class);
      view = Utils.findRequiredView(source, 2131296426, "field 'btn_login_by_phone_code' and method 'onClick'");
      target.btn_login_by_phone_code = Utils.castView(view, 2131296426, "field 'btn_login_by_phone_code'", Button.class);
      loginView = view;
      loginView.setOnClickListener(new LoginClickListener(target));
      target.et_verification_code = Utils.castView(Utils.findRequiredView(source, 2131296695, "field 'et_verification_code'"), 2131296695, "field 'et_verification_code'", VerificationCodeView.class);
      // This view is bound for clicks only, so this object holds the only reference the binding
      // keeps to it.
      backView = Utils.findRequiredView(source, 2131297006, "method 'onClick'");
      backView.setOnClickListener(new LoginByPhoneCodeFragmentBackClickListener(target));
   }

    @Override
    public void unbind() {
    }
}
