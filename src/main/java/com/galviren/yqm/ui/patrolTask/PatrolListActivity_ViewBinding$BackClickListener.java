/*
 * Listener for the back view; its doClick passes the view to the activity's onClick, which
 * finishes the list activity.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PatrolListActivity_ViewBinding$BackClickListener extends DebouncingOnClickListener {
    public final PatrolListActivity activity;

    public PatrolListActivity_ViewBinding$BackClickListener(PatrolListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
