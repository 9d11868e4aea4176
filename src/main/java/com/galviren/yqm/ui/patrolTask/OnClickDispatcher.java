/*
 * Forwards each click it receives to PatrolTaskDetailActivity.onClick, passing the clicked view
 * unchanged.
 */
package com.galviren.yqm.ui.patrolTask;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class OnClickDispatcher extends DebouncingOnClickListener {

    private final PatrolTaskDetailActivity activity;

    public OnClickDispatcher(PatrolTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
