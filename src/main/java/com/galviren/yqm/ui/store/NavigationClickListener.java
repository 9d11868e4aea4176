/*
 * Attached to tv_navigation_distance; doClick delegates the click, with its view, to the held
 * activity's shared onClick handler.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class NavigationClickListener extends DebouncingOnClickListener {
  public final StoreInformationActivity activity;

  public NavigationClickListener(StoreInformationActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
