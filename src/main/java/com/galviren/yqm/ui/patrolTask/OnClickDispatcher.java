/*
 * Forwards each click it receives to PatrolTaskDetailActivity.onClick, passing the clicked view
 * unchanged.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

public final class OnClickDispatcher extends v1.b_2 {

    private final PatrolTaskDetailActivity activity;

    public OnClickDispatcher(PatrolTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
