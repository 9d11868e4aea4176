/*
 * Click listener for the img_password_old view: it holds the activity and forwards each clicked
 * view to ModifyPwdActivity.onClick from doClick.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OldPasswordToggleClickListener extends DebouncingOnClickListener {
  public final ModifyPwdActivity activity;

  public OldPasswordToggleClickListener(ModifyPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
