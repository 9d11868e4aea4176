/*
 * Click listener for the administration view that keeps an InspectionFragment and hands each click
 * received in doClick to that fragment's onClick.
 */
package com.galviren.yqm.ui.offline;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AdministrationClickListener extends DebouncingOnClickListener {
  public final InspectionFragment fragment;

  public AdministrationClickListener(InspectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
