/*
 * Connects LabelManagementActivity's four view fields and its two clickable views to the inflated
 * layout. Fields are filled by id and type check. Then ll_back and add each get a
 * DebouncingOnClickListener whose doClick forwards to the activity's single onClick, which tells the
 * two apart by view id.
 */
package com.galviren.yqm.ui.store;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.tools.MaxLayout;

import butterknife.internal.DebouncingOnClickListener;

public class LabelManagementActivity_ViewBinding implements Unbinder {
    public final View backView;

    public final View addView;

    public LabelManagementActivity_ViewBinding(final LabelManagementActivity target, View source) {
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rl_label = Utils.castView(Utils.findRequiredView(source, R.id.rl_label, "field 'rl_label'"), R.id.rl_label, "field 'rl_label'", RecyclerView.class);
        target.cl_count = Utils.castView(Utils.findRequiredView(source, R.id.cl_count, "field 'cl_count'"), R.id.cl_count, "field 'cl_count'", LinearLayout.class);
        target.max_layout = Utils.castView(Utils.findRequiredView(source, R.id.max_layout, "field 'max_layout'"), R.id.max_layout, "field 'max_layout'", MaxLayout.class);
        // Here the label names the target method rather than a field, because this view is bound
        // only for its click listener.
        backView = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        addView = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
        // This forwards the same way as ll_back. Both listeners share target.onClick, so any id
        // added here also needs its own case in that switch.
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    public void unbind() {
    }
}
