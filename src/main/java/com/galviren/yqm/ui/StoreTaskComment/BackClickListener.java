/*
 * Passes debounced clicks to StoreTaskDetailActivity.onClick, where the view's id selects the
 * finish branch; repeat clicks that come too quickly are dropped first.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BackClickListener extends DebouncingOnClickListener {
  public final StoreTaskDetailActivity activity;

  public BackClickListener(StoreTaskDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
