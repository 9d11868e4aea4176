/*
 * Forwards taps on the binding's field-less view to LoginByPhoneCodeFragment.onClick, which picks
 * the action by matching the view's id.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ViewClickListener extends DebouncingOnClickListener {
   public final LoginByPhoneCodeFragment fragment;

   @Override
   public void  doClick(View view) {
      fragment.onClick(view);
   }

   public ViewClickListener(LoginByPhoneCodeFragment fragment) {
      this.fragment = fragment;
   }
}
