/*
 * Listener for the phone-number clear icon whose doClick hands the clicked view straight to
 * GetPhoneCodeFragment.onClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ClosePhoneNumberClickListener extends DebouncingOnClickListener {
  public final GetPhoneCodeFragment target;

  public ClosePhoneNumberClickListener(GetPhoneCodeFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClick(view);
  }
}
