package com.galviren.yqm.ui.todo;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;


public class ToDoShopTourFragment_ViewBinding implements Unbinder {
    public final View tvRectificationView;
    public final View tvAuditView;
    public final View tvPersonView;

    public ToDoShopTourFragment_ViewBinding(ToDoShopTourFragment target, View source) {
        View view;
        // The list is bound first and is only assigned to the fragment, with no click listener.
        view = Utils.findRequiredView(source, 2131297522, "field 'rl_task'");
        target.rl_task = Utils.castView(view, 2131297522, "field 'rl_task'", BridgeRecyclerView.class);
        view = Utils.findRequiredView(source, 2131298034, "field 'tv_rectification' and method 'onClick'");
        target.tv_rectification = Utils.castView(view, 2131298034, "field 'tv_rectification'", TextView.class);
        tvRectificationView = view;
        tvRectificationView.setOnClickListener(new TvRectificationClick(target));
        view = Utils.findRequiredView(source, 2131297809, "field 'tv_audit' and method 'onClick'");
        target.tv_audit = Utils.castView(view, 2131297809, "field 'tv_audit'", TextView.class);
        tvAuditView = view;
        tvAuditView.setOnClickListener(new TvAuditClick(target));
        view = Utils.findRequiredView(source, 2131297999, "field 'tv_person' and method 'onClick'");
        target.tv_person = Utils.castView(view, 2131297999, "field 'tv_person'", TextView.class);
        tvPersonView = view;
        tvPersonView.setOnClickListener(new TvPersonClick(target));
    }

    @Override
    public void unbind() {


    }
}
