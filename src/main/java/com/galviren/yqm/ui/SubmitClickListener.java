/*
 * Click listener for the submit view: it keeps the activity and passes every clicked view to
 * ModifyPwdActivity.onClick from its doClick hook.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SubmitClickListener extends DebouncingOnClickListener {
  public final ModifyPwdActivity activity;

  public SubmitClickListener(ModifyPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
