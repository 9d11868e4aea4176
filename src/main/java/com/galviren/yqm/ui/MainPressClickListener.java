/*
 * RecorderActivity_ViewBinding installs this on main_press_control, and each click that
 * DebouncingOnClickListener lets through goes, with its view, to RecorderActivity.onClick.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 *
 * 将录制按钮的点击转发给 RecorderActivity#onClick
 *
 */

public final class MainPressClickListener extends DebouncingOnClickListener {

  public final RecorderActivity activity;

  public MainPressClickListener(RecorderActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View p0) {
    activity.onClick(p0);
  }
}
