/*
 * Passes clicks on the rectification label, once debounced by the base class, to the fragment's
 * shared onClick handler.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class RectificationClickListener extends DebouncingOnClickListener {
  public final StoreRectificationPageFragment fragment;

  public RectificationClickListener(StoreRectificationPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
