/*
 * Forwards taps on the binding's field-less view, the title's back button iv_title_back, to
 * LoginByPhoneCodeFragment.onClick, which picks the action by matching the view's id.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LoginByPhoneCodeFragmentBackClickListener extends DebouncingOnClickListener {
   public final LoginByPhoneCodeFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onClick(view);
   }

   public LoginByPhoneCodeFragmentBackClickListener(LoginByPhoneCodeFragment fragment) {
      this.fragment = fragment;
   }
}
