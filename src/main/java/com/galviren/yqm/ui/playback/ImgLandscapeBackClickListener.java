/*
 * Forwards clicks on the view stored as imgLandscapeBackView to the held activity's onClick,
 * passing the clicked view through.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ImgLandscapeBackClickListener extends DebouncingOnClickListener {
  public final TpPlayBackActivity activity;

  public ImgLandscapeBackClickListener(TpPlayBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
