/*
 * RecorderActivity_ViewBinding installs this on the ok view, and each debounced click goes, with
 * the same view, to RecorderActivity.onClick.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 *
 * 将确定按钮的点击转发给 RecorderActivity#onClick
 *
 */

public final class OkClickListener extends DebouncingOnClickListener {

  public final RecorderActivity activity;

  public OkClickListener(RecorderActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View p0) {
    activity.onClick(p0);
  }
}
