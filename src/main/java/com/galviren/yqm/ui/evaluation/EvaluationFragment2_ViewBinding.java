/*
 * Binds EvaluationFragment2's views from its root view. Each click target gets a debounced listener that calls onclick, which tells the views apart by id; unbind removes those listeners.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

/**
 * Follows the same pattern for EvaluationFragment2, with eight fields and six click targets. A
 * missing id, or a view of the wrong class, makes the constructor fail with an exception that
 * names the field or method.
 */
public class EvaluationFragment2_ViewBinding implements Unbinder {
    public final View tvSubmitView;
    public final View tvTemplateView;
    public final View imgSettingView;
    public final View imgLeftSlideView;
    public final View imgLibraryView;
    /**
     * Named after its numeric id because the view is looked up by that raw number instead of an
     * R.id constant. Nothing else about this view is bound.
     */
    public final View view2131298056;

    public EvaluationFragment2_ViewBinding(final EvaluationFragment2 target, View source) {
        // rl_top_bar and rl_evaluation must both be RecyclerViews in the layout. rl_top_bar is the
        // list that EvaluationScrollListener scrolls to the selected tab.
        target.rl_top_bar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rl_top_bar'", RecyclerView.class);
        target.rl_evaluation = Utils.findRequiredViewAsType(source, R.id.rl_evaluation, "field 'rl_evaluation'", RecyclerView.class);
        target.tv_template = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'tv_template'", TextView.class);
        target.tv_crumbs = Utils.findRequiredViewAsType(source, R.id.tv_crumbs, "field 'tv_crumbs'", TextView.class);
        target.tv_config_status = Utils.findRequiredViewAsType(source, R.id.tv_config_status, "field 'tv_config_status'", TextView.class);
        // ll_time is cast to LinearLayout, so changing its element type in the layout needs this
        // cast changed too.
        target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        target.tv_library_num = Utils.findRequiredViewAsType(source, R.id.tv_library_num, "field 'tv_library_num'", TextView.class);
        // tv_submit and tv_template are both fields and click targets. Each second lookup yields
        // the same view object as the field bound above.
        tvSubmitView = Utils.findRequiredView(source, R.id.tv_submit, "method 'onclick'");
        tvSubmitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        tvTemplateView = Utils.findRequiredView(source, R.id.tv_template, "method 'onclick'");
        tvTemplateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        imgSettingView = Utils.findRequiredView(source, R.id.img_setting, "method 'onclick'");
        imgSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        imgLeftSlideView = Utils.findRequiredView(source, R.id.img_left_slide, "method 'onclick'");
        imgLeftSlideView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        imgLibraryView = Utils.findRequiredView(source, R.id.img_library, "method 'onclick'");
        imgLibraryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // The lookup uses the bare number, so the view is found only while the layout keeps that
        // exact id. Its error text names only the method, not a field.
        view2131298056 = Utils.findRequiredView(source, 2131298056, "method 'onclick'");
        view2131298056.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clears all six listeners in the order they were set, and leaves the fragment's fields as
        // they are.
        tvSubmitView.setOnClickListener(null);
        tvTemplateView.setOnClickListener(null);
        imgSettingView.setOnClickListener(null);
        imgLeftSlideView.setOnClickListener(null);
        imgLibraryView.setOnClickListener(null);
        view2131298056.setOnClickListener(null);
    }
}
