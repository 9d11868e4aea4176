/*
 * Finds the required rl_task view in source, casts it to BridgeRecyclerView and stores it in the
 * fragment's field; unbind is empty, so the reference is never cleared here.
 */
package com.galviren.yqm.ui.StoreTask;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.BridgeRecyclerView;


public class TaskHistoryFragment_ViewBinding implements Unbinder
{
    public TaskHistoryFragment_ViewBinding(TaskHistoryFragment target, View source)
    {
        target.rl_task = Utils.castView(Utils.findRequiredView(source, R.id.rl_task, "field 'rl_task'"), R.id.rl_task, "field 'rl_task'", BridgeRecyclerView.class);
    }

    @Override
    public void unbind()
    {
    }
}
