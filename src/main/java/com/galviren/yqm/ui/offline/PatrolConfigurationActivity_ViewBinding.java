/*
 * Connects a PatrolConfigurationActivity to its layout. The constructor fills the activity's
 * title, time and three list fields from the source view. It then attaches click listeners to six
 * views, and all six forward to the activity's single onClick. That handler must therefore tell
 * the six apart by the clicked view's id.
 */
package com.galviren.yqm.ui.offline;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;

public class PatrolConfigurationActivity_ViewBinding implements Unbinder {
    /**
     * These six views are assigned once in the constructor and are never cleared afterwards.
     */
    public final View backView;
    public final View cancelView;
    public final View depView;
    public final View includeChildrenView;
    public final View staffView;
    public final View submitView;

    /**
     * Every id used here has to resolve inside source. Each field lookup passes the same id twice
     * together with a label naming the field it serves, while each click lookup passes a label
     * naming the onClick method.
     */
    public PatrolConfigurationActivity_ViewBinding(PatrolConfigurationActivity target, View source) {
        target.tv_title = Utils.castView(Utils.findRequiredView(source, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
        target.tv_time = Utils.castView(Utils.findRequiredView(source, 2131298133, "field 'tv_time'"), 2131298133, "field 'tv_time'", TextView.class);
        target.rl_rectification = Utils.castView(Utils.findRequiredView(source, 2131297512, "field 'rl_rectification'"), 2131297512, "field 'rl_rectification'", RecyclerView.class);
        target.rl_reviewer = Utils.castView(Utils.findRequiredView(source, 2131297514, "field 'rl_reviewer'"), 2131297514, "field 'rl_reviewer'", RecyclerView.class);
        target.rl_copy = Utils.castView(Utils.findRequiredView(source, 2131297474, "field 'rl_copy'"), 2131297474, "field 'rl_copy'", RecyclerView.class);
        // The click views are kept only on this object and are never stored on the activity. Their
        // listeners are the only link between them and the activity.
        backView = Utils.findRequiredView(source, 2131296851, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        cancelView = Utils.findRequiredView(source, 2131298034, "method 'onClick'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        depView = Utils.findRequiredView(source, 2131297175, "method 'onClick'");
        depView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        includeChildrenView = Utils.findRequiredView(source, 2131298051, "method 'onClick'");
        includeChildrenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        staffView = Utils.findRequiredView(source, 2131297838, "method 'onClick'");
        staffView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        submitView = Utils.findRequiredView(source, 2131298119, "method 'onClick'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Does nothing, so the listeners stay attached and the activity keeps its view references
     * after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
