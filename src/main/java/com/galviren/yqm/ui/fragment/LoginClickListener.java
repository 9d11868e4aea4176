/*
 * Passes taps on btn_login_by_phone_code to LoginByPhoneCodeFragment.onClick, which checks
 * verificationCode before posting the login request.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LoginClickListener extends DebouncingOnClickListener {
   public final LoginByPhoneCodeFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onClick(view);
   }

   public LoginClickListener(LoginByPhoneCodeFragment fragment) {
      this.fragment = fragment;
   }
}
