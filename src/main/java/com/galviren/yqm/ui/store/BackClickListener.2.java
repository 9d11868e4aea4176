/*
 * Listener for the first click-only id in the binding; doClick just calls the stored activity's
 * onClick with the view.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import v1.b_2;

public final class BackClickListener extends b_2 {
  public final StoreInformationActivity activity;

  public BackClickListener(StoreInformationActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
