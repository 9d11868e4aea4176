/*
 * Forwards debounced clicks to StoreTaskContentDetailActivity.onClick; DebouncingClickListener
 * drops a click that comes too soon after the previous one, before doClick runs.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.view.View;

import butterknife.internal.DebouncingClickListener;

public final class ClickListener extends DebouncingClickListener {
  public final StoreTaskContentDetailActivity activity;

  public ClickListener(StoreTaskContentDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
