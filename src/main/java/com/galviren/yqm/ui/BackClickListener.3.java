/*
 * SetServiceActivity_ViewBinding installs this on img_back, and each debounced click calls
 * SetServiceActivity.onBack, which finishes the activity.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingClickListener;

public final class BackClickListener extends DebouncingClickListener {

  public final SetServiceActivity activity;

  public BackClickListener(SetServiceActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View p0) {
    activity.onBack();
  }
}
