/*
 * Binds SceneEvaluationActivity's views from its window. Each click target gets a debounced listener that calls onClick, which tells the views apart by id; unbind removes those listeners.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galviren.yqm.view.SwipeViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

/**
 * Keeps references only to the two clickable views. The step list, address, title and pager go
 * into the activity's own fields.
 */
public class SceneEvaluationActivity_ViewBinding implements Unbinder {
    public final View view2131296851;
    public final View view2131296892;

    /**
     * Searches from the window's decor view, so the layout must already be set on the activity.
     */
    public SceneEvaluationActivity_ViewBinding(SceneEvaluationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SceneEvaluationActivity_ViewBinding(final SceneEvaluationActivity target, View source) {
        // A lookup throws when the view is missing or of another class, and names the field in the
        // message.
        target.rl_step = Utils.findRequiredViewAsType(source, 2131296662, "field 'rl_step'", RecyclerView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, 2131297801, "field 'tv_address'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, 2131298144, "field 'tv_title'", TextView.class);
        // The pager is bound as the app's SwipeViewPager, so the layout's view must be that class
        // or a subclass of it.
        target.viewPager = Utils.findRequiredViewAsType(source, 2131298271, "field 'viewPager'", SwipeViewPager.class);
        view2131296851 = Utils.findRequiredView(source, 2131296851, "method 'onClick'");
        // Taps are debounced before they reach onClick, which must branch on the view id because
        // both targets share it.
        view2131296851.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131296892 = Utils.findRequiredView(source, 2131296892, "method 'onClick'");
        view2131296892.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Detaching both listeners stops later taps from calling into the activity after
        // unbinding.
        view2131296851.setOnClickListener(null);
        view2131296892.setOnClickListener(null);
    }
}
