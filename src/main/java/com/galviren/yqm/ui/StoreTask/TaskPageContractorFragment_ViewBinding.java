/*
 * Looks up the required rl_task view in the inflated layout and assigns it to the fragment's
 * rl_task field, cast to BridgeRecyclerView.
 */
package com.galviren.yqm.ui.StoreTask;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.BridgeRecyclerView;

public class TaskPageContractorFragment_ViewBinding implements Unbinder {
  public TaskPageContractorFragment_ViewBinding(TaskPageContractorFragment target, View source) {
    target.rl_task = Utils.castView(Utils.findRequiredView(source, R.id.rl_task, "field 'rl_task'"), R.id.rl_task, "field 'rl_task'", BridgeRecyclerView.class);
  }

    @Override
    public void unbind() {
    }
}
