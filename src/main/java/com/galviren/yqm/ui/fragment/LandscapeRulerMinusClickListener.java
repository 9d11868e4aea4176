/*
 * Click listener for click_target_four, the landscape time ruler's "-", that overrides doClick to
 * pass the clicked view, unchanged, to the fragment's onBindClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LandscapeRulerMinusClickListener extends DebouncingOnClickListener {
  public final DeviceOnlineMediaPlayFragment target;

  public LandscapeRulerMinusClickListener(DeviceOnlineMediaPlayFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onBindClick(view);
  }
}
