/*
 * Click listener for the photograph view that keeps an InspectionFragment and hands every click it
 * receives to that fragment's onClick.
 */
package com.galviren.yqm.ui.offline;

import android.view.View;

import v1.b_2;

public final class PhotographClickListener extends b_2 {
  public final InspectionFragment fragment;

  public PhotographClickListener(InspectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
