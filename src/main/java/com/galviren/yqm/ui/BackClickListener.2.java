/*
 * Holds a BelongingCompanyActivity and, on each doClick, passes the clicked view straight to that
 * activity's onClick method.
 */
package com.galviren.yqm.ui;

import android.view.View;

public final class BackClickListener extends v1.b_2 {
  public final BelongingCompanyActivity activity;

  public BackClickListener(BelongingCompanyActivity belongingCompanyActivity) {
    this.activity = belongingCompanyActivity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
