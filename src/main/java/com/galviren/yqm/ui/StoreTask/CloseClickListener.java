/*
 * Passes clicks on the close icon, after debouncing, to the fragment's onClick, which hides the
 * keyboard and empties the search.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CloseClickListener extends DebouncingOnClickListener {
  public final StoreRectificationPageFragment fragment;

  public CloseClickListener(StoreRectificationPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
