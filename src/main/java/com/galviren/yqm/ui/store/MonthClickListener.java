/*
 * Holds a StoreInformationActivity and, in doClick, hands the clicked view to that activity's
 * onClick; the binding sets it on tv_month.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import v1.b_2;

public final class MonthClickListener extends b_2 {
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
