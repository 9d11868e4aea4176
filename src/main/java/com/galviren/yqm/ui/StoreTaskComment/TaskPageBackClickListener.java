/*
 * Sends debounced clicks to TaskPageActivity.onClick, whose only branch finishes the activity;
 * DebouncingOnClickListener drops clicks that come too close together.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TaskPageBackClickListener extends DebouncingOnClickListener {
  public final TaskPageActivity activity;

  public TaskPageBackClickListener(TaskPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
