/*
 * Assigns CurrentPatrolFragment's only bound field, rl_task, from the source view. It attaches no
 * listeners, and unbind leaves that field set.
 */
package com.galviren.yqm.ui.patrolTask;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;


public class CurrentPatrolFragment_ViewBinding implements Unbinder {

    public CurrentPatrolFragment_ViewBinding(CurrentPatrolFragment target, View source) {
        target.rl_task = Utils.castView(Utils.findRequiredView(source, 2131297522, "field 'rl_task'"), 2131297522, "field 'rl_task'", BridgeRecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
