/*
 * SetServiceActivity_ViewBinding installs this on img_back, and each debounced click calls
 * SetServiceActivity.onBack, which finishes the activity.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SetServiceBackClickListener extends DebouncingOnClickListener {

  public final SetServiceActivity activity;

  public SetServiceBackClickListener(SetServiceActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View p0) {
    activity.onBack();
  }
}
