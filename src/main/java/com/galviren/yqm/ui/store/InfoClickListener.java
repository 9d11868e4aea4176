/*
 * Used for the ll_info view: its doClick forwards the clicked view to
 * StoreInformationActivity.onClick and does nothing else.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class InfoClickListener extends DebouncingOnClickListener {
  public final StoreInformationActivity activity;

  public InfoClickListener(StoreInformationActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
