/*
 * Click listener for button5 that overrides doClick to pass the clicked view, unchanged, to the
 * fragment's onBindClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Button5ClickListener extends DebouncingOnClickListener {
  public final DeviceOnlineMediaPlayFragment target;

  public Button5ClickListener(DeviceOnlineMediaPlayFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onBindClick(view);
  }
}
