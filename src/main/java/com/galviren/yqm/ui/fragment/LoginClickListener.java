/*
 * Passes taps on btn_login_by_phone_code to LoginByPhoneCodeFragment.onClick, which checks
 * verificationCode before posting the login request.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingClickListener;

public final class LoginClickListener extends DebouncingClickListener {
   public final LoginByPhoneCodeFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onClick(view);
   }

   public LoginClickListener(LoginByPhoneCodeFragment fragment) {
      this.fragment = fragment;
   }
}
