/*
 * Forwards clicks on the view stored as zoomOutView to the activity's onClick, passing the
 * clicked view unchanged.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TpPlayBackZoomOutClickListener extends DebouncingOnClickListener {
  public final TpPlayBackActivity activity;

  public TpPlayBackZoomOutClickListener(TpPlayBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
