/*
 * Listener for the previous-store button; its doClick passes the view to the activity's onClick,
 * whose tv_last branch moves currentIndex back one store.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfflineInspectionTaskActivity_ViewBinding$LastClickListener extends DebouncingOnClickListener {
    public final OfflineInspectionTaskActivity activity;

    public OfflineInspectionTaskActivity_ViewBinding$LastClickListener(OfflineInspectionTaskActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
