/*
 * Forwards clicks on the view stored as imgLandscapePlayResumeView to the held activity's onClick,
 * passing the clicked view along.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import v1.b_2;

public final class ImgLandscapePlayResumeClickListener extends b_2 {
  public final TpPlayBackActivity activity;

  public ImgLandscapePlayResumeClickListener(TpPlayBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
