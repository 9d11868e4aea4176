/*
 * Click listener for the view bound without a field: it holds the activity and forwards clicks to
 * ModifyPwdActivity.onClick from doClick.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ClickListener extends DebouncingOnClickListener {
  public final ModifyPwdActivity activity;

  public ClickListener(ModifyPwdActivity paramModifyPwdActivity) {
    this.activity = paramModifyPwdActivity;
  }

  @Override
  public void doClick(View paramView) {
    this.activity.onClick(paramView);
  }
}
