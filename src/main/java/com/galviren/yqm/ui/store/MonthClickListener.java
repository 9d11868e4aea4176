/*
 * Holds a StoreInformationActivity and, in doClick, hands the clicked view to that activity's
 * onClick; the binding sets it on tv_month.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class MonthClickListener extends DebouncingOnClickListener {
  public final StoreInformationActivity activity;

  public MonthClickListener(StoreInformationActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
