/*
 * Forwards clicks on the view stored as llPictureView to the activity's onClick, passing the
 * clicked view unchanged.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import v1.b_2;

public final class LlPictureClickListener extends b_2 {
  public final TpPlayBackActivity activity;

  public LlPictureClickListener(TpPlayBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
