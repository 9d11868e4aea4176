/*
 * Click listener for the photograph view that keeps an InspectionFragment and hands every click it
 * receives to that fragment's onClick.
 */
package com.galviren.yqm.ui.offline;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PhotographClickListener extends DebouncingOnClickListener {
  public final InspectionFragment fragment;

  public PhotographClickListener(InspectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
