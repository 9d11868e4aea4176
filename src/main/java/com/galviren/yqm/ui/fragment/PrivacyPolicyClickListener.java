/*
 * Listener for tv_private_agreement whose doClick hands the clicked view straight to
 * GetPhoneCodeFragment.onClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PrivacyPolicyClickListener extends DebouncingOnClickListener {
  public final GetPhoneCodeFragment target;

  public PrivacyPolicyClickListener(GetPhoneCodeFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClick(view);
  }
}
