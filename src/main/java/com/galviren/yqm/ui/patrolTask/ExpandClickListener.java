/*
 * Attached to iv_expand by InspectionTaskActivity_ViewBinding; doClick hands the clicked view
 * straight to InspectionTaskActivity.onClick.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import v1.b_2;

public final class ExpandClickListener extends b_2 {
  public final InspectionTaskActivity target;

  public ExpandClickListener(InspectionTaskActivity target) {
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.onClick(v);
  }
}
