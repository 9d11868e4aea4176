/*
 * Bound to the last click-only view in the binding; doClick passes the clicked view through to the
 * activity's onClick.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ActionClickListener extends DebouncingOnClickListener {
  public final StoreInformationActivity activity;

  public ActionClickListener(StoreInformationActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
