/*
 * Attached to iv_expansion (and the overlay cl_expansion) by InspectionTaskActivity_ViewBinding; doClick hands the clicked view
 * straight to InspectionTaskActivity.onClick.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ExpandClickListener extends DebouncingOnClickListener {
  public final InspectionTaskActivity target;

  public ExpandClickListener(InspectionTaskActivity target) {
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.onClick(v);
  }
}
