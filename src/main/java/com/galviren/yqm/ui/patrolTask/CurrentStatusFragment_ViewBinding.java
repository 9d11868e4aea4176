/*
 * Looks up the fragment's list, submit label and submit bar by id in the inflated view, casts each
 * one to its field type and assigns it to the fragment. The submit view also gets a
 * CurrentStatusSubmitClickListener that forwards taps to the fragment's onClick.
 */
package com.galviren.yqm.ui.patrolTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;


public class CurrentStatusFragment_ViewBinding implements Unbinder {
    public View submitView;

    private CurrentStatusFragment target;

    @Override
    public void unbind() {
        CurrentStatusFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rl_task = null;
        target.tv_submit = null;
        target.ll_submit = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }

    public CurrentStatusFragment_ViewBinding(final CurrentStatusFragment target, View source) {
        this.target = target;
        target.rl_task = Utils.castView(Utils.findRequiredView(source, 2131297522, "field 'rl_task'"), 2131297522, "field 'rl_task'", BridgeRecyclerView.class);
        View view = Utils.findRequiredView(source, 2131298119, "field 'tv_submit' and method 'onClick'");
        target.tv_submit = Utils.castView(view, 2131298119, "field 'tv_submit'", TextView.class);
        submitView = view;
        submitView.setOnClickListener(new CurrentStatusSubmitClickListener(target));
        target.ll_submit = Utils.castView(Utils.findRequiredView(source, 2131297170, "field 'll_submit'"), 2131297170, "field 'll_submit'", LinearLayout.class);
    }
}
