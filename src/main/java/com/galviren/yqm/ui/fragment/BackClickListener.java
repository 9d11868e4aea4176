/*
 * Listener for img_back whose doClick hands the clicked view straight to
 * GetPhoneCodeFragment.onClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import binding.DebouncingClickListener;

public final class BackClickListener extends DebouncingClickListener {
  public final GetPhoneCodeFragment target;

  public BackClickListener(GetPhoneCodeFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
