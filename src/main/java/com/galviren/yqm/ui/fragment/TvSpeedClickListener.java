/*
 * Click listener for tv_speed that overrides doClick to pass the clicked view, unchanged, to the
 * fragment's onBindClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TvSpeedClickListener extends DebouncingOnClickListener {
  public final DeviceOnlineMediaPlayFragment target;

  public TvSpeedClickListener(DeviceOnlineMediaPlayFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onBindClick(view);
  }
}
