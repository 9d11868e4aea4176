/*
 * Listener for the first click-only id in the binding; doClick just calls the stored activity's
 * onClick with the view.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class StoreInformationBackClickListener extends DebouncingOnClickListener {
  public final StoreInformationActivity activity;

  public StoreInformationBackClickListener(StoreInformationActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
