/*
 * Passes each click that the debouncing base class lets through to the fragment's onClick, which
 * dispatches on the view id.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AuditClickListener extends DebouncingOnClickListener {
  public final StoreRectificationPageFragment fragment;

  public AuditClickListener(StoreRectificationPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
