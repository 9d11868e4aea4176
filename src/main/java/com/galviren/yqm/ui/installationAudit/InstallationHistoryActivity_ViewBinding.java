/*
 * Binds InstallationHistoryActivity's title and history list fields from the root view. Clicks on
 * one further view, which has no field, are forwarded to the activity's onClick, where the id
 * 2131296851 finishes the screen.
 */
package com.galviren.yqm.ui.installationAudit;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;

public class InstallationHistoryActivity_ViewBinding implements Unbinder {
    public final View backView;

    public InstallationHistoryActivity_ViewBinding(final InstallationHistoryActivity installationHistoryActivity, View view) {
        installationHistoryActivity.tv_title = Utils.castView(Utils.findRequiredView(view, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
        installationHistoryActivity.rl_history = Utils.castView(Utils.findRequiredView(view, 2131297490, "field 'rl_history'"), 2131297490, "field 'rl_history'", BridgeRecyclerView.class);
        // Stored in backView so the listener-carrying view stays referenced by the binding.
        this.backView = Utils.findRequiredView(view, 2131296851, "method 'onClick'");
        this.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                installationHistoryActivity.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
