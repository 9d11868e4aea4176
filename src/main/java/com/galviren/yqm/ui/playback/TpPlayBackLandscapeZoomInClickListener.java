/*
 * Forwards clicks on the view stored as landscapeZoomInView to the activity's onClick, passing the
 * clicked view unchanged.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TpPlayBackLandscapeZoomInClickListener extends DebouncingOnClickListener {
  public final TpPlayBackActivity activity;

  public TpPlayBackLandscapeZoomInClickListener(TpPlayBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
