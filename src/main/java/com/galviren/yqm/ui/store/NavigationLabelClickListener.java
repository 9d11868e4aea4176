/*
 * Listener for the third click-only view; doClick calls StoreInformationActivity.onClick with the
 * clicked view, so the activity can tell sources apart.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class NavigationLabelClickListener extends DebouncingOnClickListener {
  public final StoreInformationActivity activity;

  public NavigationLabelClickListener(StoreInformationActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
