/*
 * Click listener for the administration view that keeps an InspectionFragment and hands each click
 * received in doClick to that fragment's onClick.
 */
package com.galviren.yqm.ui.offline;

import android.view.View;

import v1.b_2;

public final class AdministrationClickListener extends b_2 {
  public final InspectionFragment fragment;

  public AdministrationClickListener(InspectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
