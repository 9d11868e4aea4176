/*
 * Click listener that keeps an InspectionFragment and forwards every click it receives, unchanged,
 * to the fragment's onClick.
 */
package com.galviren.yqm.ui.offline;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FragmentClickListener extends DebouncingOnClickListener {
  public final InspectionFragment fragment;

  public FragmentClickListener(InspectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
