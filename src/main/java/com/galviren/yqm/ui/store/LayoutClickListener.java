/*
 * Set on the second click-only view in the binding, it forwards each click and its view to the
 * activity's onClick.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LayoutClickListener extends DebouncingOnClickListener {
  public final StoreInformationActivity activity;

  public LayoutClickListener(StoreInformationActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
