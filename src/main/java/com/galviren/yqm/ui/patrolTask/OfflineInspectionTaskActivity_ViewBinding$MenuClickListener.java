/*
 * Listener for the menu view; its doClick passes the view to the activity's onClick, which creates
 * the popup once and shows the two menu entries.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfflineInspectionTaskActivity_ViewBinding$MenuClickListener extends DebouncingOnClickListener {
    public final OfflineInspectionTaskActivity activity;

    public OfflineInspectionTaskActivity_ViewBinding$MenuClickListener(OfflineInspectionTaskActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
