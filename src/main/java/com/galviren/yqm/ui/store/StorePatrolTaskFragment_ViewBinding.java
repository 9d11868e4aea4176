/*
 * Sets StorePatrolTaskFragment.rl_task to the BridgeRecyclerView looked up under its id in source,
 * passing the lookup through c_2.b and then c_2.a.
 */
package com.galviren.yqm.ui.store;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;


public class StorePatrolTaskFragment_ViewBinding implements Unbinder {
  public StorePatrolTaskFragment_ViewBinding(StorePatrolTaskFragment target, View source) {
    target.rl_task = Utils.castView(Utils.findRequiredView(source, 2131297522, "field 'rl_task'"), 2131297522, "field 'rl_task'", BridgeRecyclerView.class);
  }

    @Override
    public void unbind() {
    }
}
