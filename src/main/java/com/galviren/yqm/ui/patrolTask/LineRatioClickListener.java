/*
 * Click handler for lineRatio, which has no activity field; doClick passes the view to the
 * activity's shared onClick.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LineRatioClickListener extends DebouncingOnClickListener {
  public final InspectionEditActivity activity;

  public LineRatioClickListener(InspectionEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
