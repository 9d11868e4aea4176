/*
 * Click listener for the btn_submit_pas view: it holds the activity and forwards each clicked view
 * to ModifyPwdActivity.onClick from doClick.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SubmitPasswordClickListener extends DebouncingOnClickListener {
  public final ModifyPwdActivity activity;

  public SubmitPasswordClickListener(ModifyPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
