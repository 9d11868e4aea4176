/*
 * Click listener for img_landscape_play_stop whose doClick passes the clicked view, unchanged, to
 * the fragment's onBindClick method.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ImgLandscapePlayStopClickListener extends DebouncingOnClickListener {
  public final DeviceOnlineMediaPlayFragment target;

  public ImgLandscapePlayStopClickListener(DeviceOnlineMediaPlayFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onBindClick(view);
  }
}
