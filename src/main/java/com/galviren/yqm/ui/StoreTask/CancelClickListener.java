/*
 * Passes clicks on the cancel view, after debouncing, to the fragment's onClick, which only hides
 * the keyboard.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickListener extends DebouncingOnClickListener {
  public final StoreRectificationPageFragment fragment;

  public CancelClickListener(StoreRectificationPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
