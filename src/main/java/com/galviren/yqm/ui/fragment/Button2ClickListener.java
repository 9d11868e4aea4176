/*
 * Click listener for button2 that overrides doClick to pass the clicked view, unchanged, to the
 * fragment's onBindClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Button2ClickListener extends DebouncingOnClickListener {
  public final DeviceOnlineMediaPlayFragment target;

  public Button2ClickListener(DeviceOnlineMediaPlayFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onBindClick(view);
  }
}
