/*
 * Looks up the fragment's list, submit label and submit bar by id in the inflated view, casts each
 * one to its field type and assigns it to the fragment. The submit view also gets a ClickListener
 * that forwards taps to the fragment's onClick.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;

import v1.c_2;

public class CurrentStatusFragment_ViewBinding implements Unbinder {
    public final View submitView;

    @Override
    public void unbind() {
    }

    public CurrentStatusFragment_ViewBinding(final CurrentStatusFragment target, View source) {
        target.rl_task = c_2.a(c_2.b(source, 2131297522, "field 'rl_task'"), 2131297522, "field 'rl_task'", BridgeRecyclerView.class);
        View view = c_2.b(source, 2131298119, "field 'tv_submit' and method 'onClick'");
        target.tv_submit = c_2.a(view, 2131298119, "field 'tv_submit'", TextView.class);
        submitView = view;
        submitView.setOnClickListener(new ClickListener(target));
        target.ll_submit = c_2.a(c_2.b(source, 2131297170, "field 'll_submit'"), 2131297170, "field 'll_submit'", LinearLayout.class);
    }
}
