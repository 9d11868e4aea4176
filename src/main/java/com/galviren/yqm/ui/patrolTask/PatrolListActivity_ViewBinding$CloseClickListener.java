/*
 * Listener for img_close; its doClick passes the view to the activity's onClick, which empties
 * et_search and leaves the reset to the TextWatcher.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PatrolListActivity_ViewBinding$CloseClickListener extends DebouncingOnClickListener {
    public final PatrolListActivity activity;

    public PatrolListActivity_ViewBinding$CloseClickListener(PatrolListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
