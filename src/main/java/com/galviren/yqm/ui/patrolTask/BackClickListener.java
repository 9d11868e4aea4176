/*
 * Attached to iv_finish by InspectionTaskActivity_ViewBinding; doClick hands the clicked view
 * straight to InspectionTaskActivity.onClick.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BackClickListener extends DebouncingOnClickListener {
  public final InspectionTaskActivity target;

  public BackClickListener(InspectionTaskActivity target) {
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.onClick(v);
  }
}
