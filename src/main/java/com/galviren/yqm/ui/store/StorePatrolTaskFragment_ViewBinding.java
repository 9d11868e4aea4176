/*
 * Sets StorePatrolTaskFragment.rl_task to the BridgeRecyclerView looked up under its id in source,
 * passing the lookup through c_2.b and then c_2.a.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;

import v1.c_2;

public class StorePatrolTaskFragment_ViewBinding implements Unbinder {
  public StorePatrolTaskFragment_ViewBinding(StorePatrolTaskFragment target, View source) {
    target.rl_task = c_2.a(c_2.b(source, 2131297522, "field 'rl_task'"), 2131297522, "field 'rl_task'", BridgeRecyclerView.class);
  }
}
