/*
 * Forwards debounced clicks on the more view to StoreTaskDetailActivity.onClick;
 * DebouncingOnClickListener discards a click that comes too close to the previous one.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class MoreClickListener extends DebouncingOnClickListener {
  public final StoreTaskDetailActivity activity;

  public MoreClickListener(StoreTaskDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
