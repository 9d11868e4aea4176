/*
 * Listener for the next-store button; its doClick passes the view to the activity's onClick, whose
 * tv_next branch moves currentIndex forward one store.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfflineInspectionTaskActivity_ViewBinding$NextClickListener extends DebouncingOnClickListener {
    public final OfflineInspectionTaskActivity activity;

    public OfflineInspectionTaskActivity_ViewBinding$NextClickListener(OfflineInspectionTaskActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
