/*
 * Click handler attached to tv_withdraw; doClick passes the clicked view to the held activity's
 * shared onClick method.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class WithdrawClickListener extends DebouncingOnClickListener {
  public final InspectionEditActivity activity;

  public WithdrawClickListener(InspectionEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
