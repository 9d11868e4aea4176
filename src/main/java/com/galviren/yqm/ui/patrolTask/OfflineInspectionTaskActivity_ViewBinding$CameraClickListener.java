/*
 * Listener for the camera layout; its doClick passes the view to the activity's onClick, which
 * opens the camera only while fewer than 20 captures are held.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfflineInspectionTaskActivity_ViewBinding$CameraClickListener extends DebouncingOnClickListener {
    public final OfflineInspectionTaskActivity activity;

    public OfflineInspectionTaskActivity_ViewBinding$CameraClickListener(OfflineInspectionTaskActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
