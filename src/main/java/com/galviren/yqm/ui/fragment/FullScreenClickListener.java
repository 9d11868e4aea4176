/*
 * Click listener for mPlayerFullScreenBtn, the full-screen button, that overrides doClick to pass
 * the clicked view, unchanged, to the fragment's onBindClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FullScreenClickListener extends DebouncingOnClickListener {
  public final DeviceOnlineMediaPlayFragment target;

  public FullScreenClickListener(DeviceOnlineMediaPlayFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onBindClick(view);
  }
}
