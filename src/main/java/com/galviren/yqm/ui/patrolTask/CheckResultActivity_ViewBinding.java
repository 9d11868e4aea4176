/*
 * Connects a CheckResultActivity to its layout. It assigns the activity's eleven bound view fields
 * from the source view, then forwards clicks on the back view to the activity's onClick. For that
 * id, onClick finishes the activity.
 */
package com.galviren.yqm.ui.patrolTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;

import butterknife.internal.DebouncingOnClickListener;

public class CheckResultActivity_ViewBinding implements Unbinder {
    /**
     * The one click view. It is kept on this object and is never assigned to the activity.
     */
    public final View backView;

    /**
     * Every field set here is read later by initViews and initData. All eleven ids must therefore
     * be in the source view before either method runs.
     */
    public CheckResultActivity_ViewBinding(CheckResultActivity target, View source) {
        target.rl_task = Utils.castView(Utils.findRequiredView(source, 2131297522, "field 'rl_task'"), 2131297522, "field 'rl_task'", BridgeRecyclerView.class);
        target.tv_task_name = Utils.castView(Utils.findRequiredView(source, 2131298127, "field 'tv_task_name'"), 2131298127, "field 'tv_task_name'", TextView.class);
        target.tv_template = Utils.castView(Utils.findRequiredView(source, 2131298129, "field 'tv_template'"), 2131298129, "field 'tv_template'", TextView.class);
        target.tv_points = Utils.castView(Utils.findRequiredView(source, 2131298003, "field 'tv_points'"), 2131298003, "field 'tv_points'", TextView.class);
        target.tv_time = Utils.castView(Utils.findRequiredView(source, 2131298133, "field 'tv_time'"), 2131298133, "field 'tv_time'", TextView.class);
        target.tv_template_tip = Utils.castView(Utils.findRequiredView(source, 2131298130, "field 'tv_template_tip'"), 2131298130, "field 'tv_template_tip'", TextView.class);
        target.tv_title = Utils.castView(Utils.findRequiredView(source, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
        target.img_full = Utils.castView(Utils.findRequiredView(source, 2131296873, "field 'img_full'"), 2131296873, "field 'img_full'", ImageView.class);
        target.ll_03 = Utils.castView(Utils.findRequiredView(source, 2131297068, "field 'll_03'"), 2131297068, "field 'll_03'", LinearLayout.class);
        target.ll_full = Utils.castView(Utils.findRequiredView(source, 2131297108, "field 'll_full'"), 2131297108, "field 'll_full'", LinearLayout.class);
        target.cl_count = Utils.castView(Utils.findRequiredView(source, 2131296478, "field 'cl_count'"), 2131296478, "field 'cl_count'", ConstraintLayout.class);
        // The id passed here matches the one onClick checks, so tapping this view finishes the
        // activity.
        backView = Utils.findRequiredView(source, 2131296851, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Does nothing, so the listener and the activity's view fields stay in place.
     */
    @Override
    public void unbind() {
    }
}
