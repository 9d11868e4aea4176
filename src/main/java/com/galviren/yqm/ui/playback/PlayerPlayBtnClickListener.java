/*
 * Forwards clicks on the view stored as playerPlayBtnView to the held activity's onClick, passing
 * the clicked view through.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import v1.b_2;

public final class PlayerPlayBtnClickListener extends b_2 {
  public final TpPlayBackActivity activity;

  public PlayerPlayBtnClickListener(TpPlayBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
