/*
 * Listener for the search view; its doClick passes the view to the activity's onClick, which
 * stores the keyword, hides the keyboard and posts ToSearch.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PatrolListActivity_ViewBinding$SearchClickListener extends DebouncingOnClickListener {
    public final PatrolListActivity activity;

    public PatrolListActivity_ViewBinding$SearchClickListener(PatrolListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
