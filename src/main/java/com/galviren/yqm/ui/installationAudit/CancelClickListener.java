/*
 * Attached by the monitor screen's binding to the cancel view; doClick passes the clicked view
 * straight to the activity's shared onClick.
 */
package com.galviren.yqm.ui.installationAudit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickListener extends DebouncingOnClickListener {
  public CancelClickListener( InstallationMonitorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick( View p0) {
    activity.onClick(p0);
  }

   public final InstallationMonitorActivity activity;
}
