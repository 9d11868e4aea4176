/*
 * Binds EvaluationFragment's views from its root view. Each click target gets a debounced listener that calls onclick, which tells the views apart by id; unbind removes those listeners.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

/**
 * Binds four fields and two click targets for EvaluationFragment. tv_template and tv_type are each
 * looked up twice, once typed for the field and once as a plain View for the listener. Both
 * lookups return the same view.
 */
public class EvaluationFragment_ViewBinding implements Unbinder {
    public final View tvTemplateView;
    public final View tvTypeView;

    public EvaluationFragment_ViewBinding(final EvaluationFragment target, View source) {
        target.tv_template = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'tv_template'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.rl_evaluation = Utils.findRequiredViewAsType(source, R.id.rl_evaluation, "field 'rl_evaluation'", RecyclerView.class);
        // Clicks on the template label and on the type label both go to onclick, debounced so that
        // a rapid second tap is dropped.
        tvTemplateView = Utils.findRequiredView(source, R.id.tv_template, "method 'onclick'");
        tvTemplateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        tvTypeView = Utils.findRequiredView(source, R.id.tv_type, "method 'onclick'");
        tvTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Removes both listeners; the fields set on the fragment stay in place.
        tvTemplateView.setOnClickListener(null);
        tvTypeView.setOnClickListener(null);
    }
}
