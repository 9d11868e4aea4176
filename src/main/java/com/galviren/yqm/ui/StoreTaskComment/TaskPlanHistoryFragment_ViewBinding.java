/*
 * Binds the rl_task view of TaskPlanHistoryFragment and releases it. The constructor finds
 * R.id.rl_task in the source view as a BridgeRecyclerView, and unbind sets the field back to null.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.BridgeRecyclerView;

public class TaskPlanHistoryFragment_ViewBinding implements Unbinder {
  private TaskPlanHistoryFragment target;

  public TaskPlanHistoryFragment_ViewBinding(TaskPlanHistoryFragment target, View source) {
    this.target = target;

    target.rl_task = Utils.castView(Utils.findRequiredView(source, R.id.rl_task, "field 'rl_task'"), R.id.rl_task, "field 'rl_task'",
            BridgeRecyclerView.class);
  }

  @Override
  public void unbind() {
    TaskPlanHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the field, calling unbind twice throws
    // IllegalStateException.
    this.target = null;

    target.rl_task = null;
  }
}
