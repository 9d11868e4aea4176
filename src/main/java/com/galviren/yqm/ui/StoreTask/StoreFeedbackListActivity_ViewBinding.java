/*
 * Binds the store feedback list's views to the activity. The title, location text, task list and
 * submit button are looked up under the root and stored on the target. Clicks on submit, back and
 * add all go through a debouncing listener to the target's single onClick, which branches on the
 * view id. Binding happens entirely in the constructor, and unbind leaves fields and listeners in
 * place.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.R;
import com.galviren.yqm.view.BridgeRecyclerView;

public class StoreFeedbackListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the clickable views, including back and add, which the target keeps no field for.
     */
    public final View submitView;
    public final View backView;
    public final View addView;

    public StoreFeedbackListActivity_ViewBinding(final StoreFeedbackListActivity target, View source) {
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        target.rl_task = Utils.findRequiredViewAsType(source, R.id.rl_task, "field 'rl_task'", BridgeRecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
        target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Back and add are only wired for clicks, so the lookup message names the method alone; a
        // missing view still throws.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
