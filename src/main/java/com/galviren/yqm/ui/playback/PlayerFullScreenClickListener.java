/*
 * Forwards clicks on the view stored as playerFullScreenBtnView to the held activity's onClick,
 * passing the clicked view through.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PlayerFullScreenClickListener extends DebouncingOnClickListener {
  public final TpPlayBackActivity activity;

  public PlayerFullScreenClickListener(TpPlayBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
