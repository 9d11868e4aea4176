/*
 * Binds SceneEvaluationActivity2's views from its window. Each click target gets a debounced listener that calls onClick, which tells the views apart by id; unbind removes those listeners.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

/**
 * Holds the two click targets so unbind can detach their listeners. The other bound views are
 * written straight into the activity's fields and are not kept here.
 */
public class SceneEvaluationActivity2_ViewBinding implements Unbinder {
    public final View view2131296851;
    public final View view2131297895;

    /**
     * Uses the window's decor view as the search root, so it must run after the activity's content
     * view is set, or the required lookups fail.
     */
    public SceneEvaluationActivity2_ViewBinding(SceneEvaluationActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    public SceneEvaluationActivity2_ViewBinding(final SceneEvaluationActivity2 target, View source) {
        // Each required lookup throws if no view has the id or if the view is not of the given
        // class; the string only names the field in that error.
        target.fg_container = Utils.findRequiredViewAsType(source, 2131296724, "field 'fg_container'", FrameLayout.class);
        target.fg_container_evaluation = Utils.findRequiredViewAsType(source, 2131296725, "field 'fg_container_evaluation'", FrameLayout.class);
        // The same view is both the tv_giveup field and the second click target below.
        target.tv_giveup = Utils.findRequiredViewAsType(source, 2131297895, "field 'tv_giveup'", TextView.class);
        target.tv_store_distance = Utils.findRequiredViewAsType(source, 2131298037, "field 'tv_store_distance'", TextView.class);
        target.tv_store_location = Utils.findRequiredViewAsType(source, 2131298046, "field 'tv_store_location'", TextView.class);
        target.tv_store_monitor = Utils.findRequiredViewAsType(source, 2131298052, "field 'tv_store_monitor'", TextView.class);
        target.tv_store_name = Utils.findRequiredViewAsType(source, 2131298053, "field 'tv_store_name'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, 2131298154, "field 'tv_type'", TextView.class);
        view2131296851 = Utils.findRequiredView(source, 2131296851, "method 'onClick'");
        // The debouncing listener ignores a repeated tap that comes in quick succession, so
        // onClick does not run twice for one burst of taps.
        view2131296851.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131297895 = Utils.findRequiredView(source, 2131297895, "method 'onClick'");
        view2131297895.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Only the listeners are cleared; the activity's view fields still point at the views.
        view2131296851.setOnClickListener(null);
        view2131297895.setOnClickListener(null);
    }
}
