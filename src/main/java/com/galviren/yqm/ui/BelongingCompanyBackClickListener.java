/*
 * Holds a BelongingCompanyActivity and, on each doClick, passes the clicked view straight to that
 * activity's onClick method.
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class BelongingCompanyBackClickListener extends DebouncingOnClickListener {
  public final BelongingCompanyActivity activity;

  public BelongingCompanyBackClickListener(BelongingCompanyActivity belongingCompanyActivity) {
    this.activity = belongingCompanyActivity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
