/*
 * Attached by the detail activity's binding to its back view; doClick hands the clicked view to
 * the activity's onClick.
 */
package com.galviren.yqm.ui.message;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DetailBackClickListener extends DebouncingOnClickListener {
  public DetailBackClickListener( DeviceMessageDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick( View p0) {
    activity.onClick(p0);
  }

   public final DeviceMessageDetailActivity activity;
}
