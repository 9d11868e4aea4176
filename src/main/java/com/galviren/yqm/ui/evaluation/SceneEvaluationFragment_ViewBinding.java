/*
 * Binds SceneEvaluationFragment's views from its root view. Each click target gets a debounced listener that calls onclick, which tells the views apart by id; unbind removes those listeners.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

/**
 * One instance serves one bound root view. The six click views are kept in fields because unbind
 * has to reach them again to remove their listeners.
 */
public class SceneEvaluationFragment_ViewBinding implements Unbinder {
    public final View llConfigView;
    public final View tvInvalidView;
    public final View tvCancelView;
    public final View tvSubmitView;
    public final View tvModelView;
    public final View tvIssueView;

    /**
     * Field lookups run first, then the click targets. Each lookup throws, naming its quoted
     * description, if source lacks that id, so a layout missing any of these ids cannot be bound
     * at all.
     */
    public SceneEvaluationFragment_ViewBinding(final SceneEvaluationFragment target, View source) {
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
        target.tv_problem_size = Utils.findRequiredViewAsType(source, R.id.tv_problem_size, "field 'tv_problem_size'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_template = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'tv_template'", TextView.class);
        target.tv_total_score = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tv_total_score'", TextView.class);
        target.rl_evaluation = Utils.findRequiredViewAsType(source, R.id.rl_evaluation, "field 'rl_evaluation'", RecyclerView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        target.ll_complete = Utils.findRequiredViewAsType(source, R.id.ll_complete, "field 'll_complete'", LinearLayout.class);
        target.rl_complete = Utils.findRequiredViewAsType(source, R.id.rl_complete, "field 'rl_complete'", RecyclerView.class);
        target.cl_todo = Utils.findRequiredViewAsType(source, R.id.cl_todo, "field 'cl_todo'", ConstraintLayout.class);
        // Every click target calls the same target.onclick, so that method has to switch on the id
        // of v. A new target added here needs a matching case there.
        llConfigView = Utils.findRequiredView(source, R.id.ll_config, "method 'onclick'");
        // In ButterKnife, the debounce flag is static and shared by all DebouncingOnClickListener
        // instances. One click therefore blocks clicks on every bound view until the main thread
        // runs the queued re-enable.
        llConfigView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        tvInvalidView = Utils.findRequiredView(source, R.id.tv_invalid, "method 'onclick'");
        tvInvalidView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        tvCancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onclick'");
        tvCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // R.id.tv_submit was already looked up for target.tv_submit. This finds the same view
        // again and gives it the click listener, so that field and this one point at one view.
        tvSubmitView = Utils.findRequiredView(source, R.id.tv_submit, "method 'onclick'");
        tvSubmitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        tvModelView = Utils.findRequiredView(source, R.id.tv_model, "method 'onclick'");
        tvModelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        tvIssueView = Utils.findRequiredView(source, R.id.tv_issue, "method 'onclick'");
        tvIssueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        llConfigView.setOnClickListener(null);
        tvInvalidView.setOnClickListener(null);
        tvCancelView.setOnClickListener(null);
        tvSubmitView.setOnClickListener(null);
        tvModelView.setOnClickListener(null);
        tvIssueView.setOnClickListener(null);
    }
}
