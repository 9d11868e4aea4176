/*
 * Click listener for the view bound without a field: it holds the activity and forwards clicks to
 * ModifyPwdActivity.onClick from doClick.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ModifyPwdBackClickListener extends DebouncingOnClickListener {
  public final ModifyPwdActivity activity;

  public ModifyPwdBackClickListener(ModifyPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
