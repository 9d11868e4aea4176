/*
 * Click listener that keeps an InspectionFragment and forwards every click it receives, unchanged,
 * to the fragment's onClick.
 */
package com.galviren.yqm.ui.offline;

import android.view.View;

import v1.b_2;

public final class FragmentClickListener extends b_2 {
  public final InspectionFragment fragment;

  public FragmentClickListener(InspectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
