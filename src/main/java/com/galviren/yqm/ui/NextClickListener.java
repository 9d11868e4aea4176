/*
 * SetServiceActivity_ViewBinding installs this on btn_next, and each debounced click calls
 * SetServiceActivity.setOnNext, ignoring the clicked view.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class NextClickListener extends DebouncingOnClickListener {

  public final SetServiceActivity activity;

  public NextClickListener(SetServiceActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View p0) {
    activity.setOnNext();
  }
}
