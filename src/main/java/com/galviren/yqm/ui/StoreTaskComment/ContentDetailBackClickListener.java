/*
 * Forwards debounced clicks to StoreTaskContentDetailActivity.onClick; DebouncingOnClickListener
 * drops a click that comes too soon after the previous one, before doClick runs.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ContentDetailBackClickListener extends DebouncingOnClickListener {
  public final StoreTaskContentDetailActivity activity;

  public ContentDetailBackClickListener(StoreTaskContentDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
