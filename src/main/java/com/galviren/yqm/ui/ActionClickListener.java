/*
 * Keeps a BelongingCompanyActivity and relays every doClick view to its onClick, which
 * distinguishes this view from the back one by id.
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class ActionClickListener extends DebouncingOnClickListener {
  public final BelongingCompanyActivity activity;

  public ActionClickListener(BelongingCompanyActivity belongingCompanyActivity) {
    this.activity = belongingCompanyActivity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
