/*
 * Listener for the back view; its doClick passes the view to the activity's onClick, whose
 * backView branch finishes the activity without saving anything first.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfflineInspectionTaskActivity_ViewBinding$BackClickListener extends DebouncingOnClickListener {
    public final OfflineInspectionTaskActivity activity;

    public OfflineInspectionTaskActivity_ViewBinding$BackClickListener(OfflineInspectionTaskActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
