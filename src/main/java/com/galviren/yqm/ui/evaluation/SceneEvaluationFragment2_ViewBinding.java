/*
 * Binds SceneEvaluationFragment2's views from its root view. Each click target gets a debounced listener that calls onclick, which tells the views apart by id; unbind removes those listeners.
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
 * Eight clickable views are kept for unbind; the fifteen looked-up views go into the fragment's
 * fields instead.
 */
public class SceneEvaluationFragment2_ViewBinding implements Unbinder {
    /**
     * Each field holds the click target found under the number in its name.
     */
    public final View view2131296851;
    public final View view2131296856;
    public final View view2131297175;
    public final View view2131297841;
    public final View view2131298028;
    public final View view2131298056;
    public final View view2131298119;
    public final View view2131298129;

    /**
     * Only a constructor with an explicit root is offered, so the fragment passes its inflated
     * view. Lookups throw when an id is missing or the view has a different class.
     */
    public SceneEvaluationFragment2_ViewBinding(final SceneEvaluationFragment2 target, View source) {
        // Fields use named resource ids while the click targets below use plain numbers; both are
        // looked up under the same root.
        target.rl_evaluation = Utils.findRequiredViewAsType(source, R.id.rl_evaluation, "field 'rl_evaluation'", RecyclerView.class);
        // rl_top_bar, like the other two lists, must be a RecyclerView in the layout.
        target.rl_top_bar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rl_top_bar'", RecyclerView.class);
        target.rl_complete = Utils.findRequiredViewAsType(source, R.id.rl_complete, "field 'rl_complete'", RecyclerView.class);
        target.tv_library_num = Utils.findRequiredViewAsType(source, R.id.tv_library_num, "field 'tv_library_num'", TextView.class);
        // tv_total_score is filled from the view whose id is tv_time, so the field name and the
        // layout id differ; renaming either one means keeping this line in step.
        target.tv_total_score = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_total_score'", TextView.class);
        // tv_config_status is likewise filled from the view whose id is tv_submit_state.
        target.tv_config_status = Utils.findRequiredViewAsType(source, R.id.tv_submit_state, "field 'tv_config_status'", TextView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
        target.tv_crumbs = Utils.findRequiredViewAsType(source, R.id.tv_crumbs, "field 'tv_crumbs'", TextView.class);
        target.tv_problem_size = Utils.findRequiredViewAsType(source, R.id.tv_problem_size, "field 'tv_problem_size'", TextView.class);
        target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        // cl_todo must be a ConstraintLayout in the layout, unlike the LinearLayout rows around
        // it.
        target.cl_todo = Utils.findRequiredViewAsType(source, R.id.cl_todo, "field 'cl_todo'", ConstraintLayout.class);
        target.ll_complete = Utils.findRequiredViewAsType(source, R.id.ll_complete, "field 'll_complete'", LinearLayout.class);
        target.ll_switch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'll_switch'", LinearLayout.class);
        target.tv_template = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'tv_template'", TextView.class);
        // Every click target below forwards to the same lowercase onclick, so that method must
        // branch on the view's id.
        view2131296851 = Utils.findRequiredView(source, 2131296851, "method 'onclick'");
        // Debouncing drops a rapid second tap, so one gesture gives one onclick call.
        view2131296851.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view2131296856 = Utils.findRequiredView(source, 2131296856, "method 'onclick'");
        view2131296856.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view2131297175 = Utils.findRequiredView(source, 2131297175, "method 'onclick'");
        view2131297175.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view2131297841 = Utils.findRequiredView(source, 2131297841, "method 'onclick'");
        view2131297841.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view2131298028 = Utils.findRequiredView(source, 2131298028, "method 'onclick'");
        view2131298028.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view2131298056 = Utils.findRequiredView(source, 2131298056, "method 'onclick'");
        view2131298056.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view2131298119 = Utils.findRequiredView(source, 2131298119, "method 'onclick'");
        view2131298119.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // Last of the eight targets. Adding a target means adding a field, a lookup here and a
        // matching line in unbind.
        view2131298129 = Utils.findRequiredView(source, 2131298129, "method 'onclick'");
        view2131298129.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clears all eight listeners; the fragment's view fields are left as they are.
        view2131296851.setOnClickListener(null);
        view2131296856.setOnClickListener(null);
        view2131297175.setOnClickListener(null);
        view2131297841.setOnClickListener(null);
        view2131298028.setOnClickListener(null);
        view2131298056.setOnClickListener(null);
        view2131298119.setOnClickListener(null);
        view2131298129.setOnClickListener(null);
    }
}
