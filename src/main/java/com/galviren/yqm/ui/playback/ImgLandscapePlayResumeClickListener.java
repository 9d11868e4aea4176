/*
 * Forwards clicks on the view stored as imgLandscapePlayResumeView to the held activity's onClick,
 * passing the clicked view along.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ImgLandscapePlayResumeClickListener extends DebouncingOnClickListener {
  public final TpPlayBackActivity activity;

  public ImgLandscapePlayResumeClickListener(TpPlayBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
