/*
 * Passes taps on tv_get_verification to LoginByPhoneCodeFragment.onClick, which sends a resend
 * request only when countdownSeconds is 0.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GetCodeClickListener extends DebouncingOnClickListener {
   public final LoginByPhoneCodeFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onClick(view);
   }

   public GetCodeClickListener(LoginByPhoneCodeFragment fragment) {
      this.fragment = fragment;
   }
}
