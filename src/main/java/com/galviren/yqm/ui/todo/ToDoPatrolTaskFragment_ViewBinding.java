package com.galviren.yqm.ui.todo;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;


public class ToDoPatrolTaskFragment_ViewBinding  implements Unbinder {
    public final View tvHandledView;
    public final View tvCreatedView;

    @Override
    public void unbind() {
          
    }

    public ToDoPatrolTaskFragment_ViewBinding(ToDoPatrolTaskFragment target, View source) {
        View view;
        view = Utils.findRequiredView(source, 2131297897, "field 'tv_handled' and method 'onClick'");
        target.tv_handled = Utils.castView(view, 2131297897, "field 'tv_handled'", TextView.class);
        tvHandledView = view;
        tvHandledView.setOnClickListener(new TvHandledClick(target));
        view = Utils.findRequiredView(source, 2131297840, "field 'tv_created' and method 'onClick'");
        target.tv_created = Utils.castView(view, 2131297840, "field 'tv_created'", TextView.class);
        tvCreatedView = view;
        tvCreatedView.setOnClickListener(new TvCreatedClick(target));
        // The task list is only assigned to the fragment and gets no click listener.
        view = Utils.findRequiredView(source, 2131297522, "field 'rl_task'");
        target.rl_task = Utils.castView(view, 2131297522, "field 'rl_task'", BridgeRecyclerView.class);
    }
}
