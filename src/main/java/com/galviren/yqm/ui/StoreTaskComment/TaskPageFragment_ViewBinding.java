/*
 * Binds the rl_task view of TaskPageFragment and releases it. The constructor looks up
 * R.id.rl_task in the source view as a BridgeRecyclerView, and unbind clears the field.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.BridgeRecyclerView;

public class TaskPageFragment_ViewBinding implements Unbinder {
  private TaskPageFragment target;

  public TaskPageFragment_ViewBinding(TaskPageFragment target, View source) {
    this.target = target;

    target.rl_task = Utils.castView(Utils.findRequiredView(source, R.id.rl_task, "field 'rl_task'"), R.id.rl_task, "field 'rl_task'",
            BridgeRecyclerView.class);
  }

  @Override
  public void unbind() {
    TaskPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind call throws instead of passing silently.
    this.target = null;

    target.rl_task = null;
  }
}
