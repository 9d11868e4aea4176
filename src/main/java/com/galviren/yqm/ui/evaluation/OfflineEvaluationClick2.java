/*
 * Forwards a debounced click on the second bound click target to
 * OfflineEvaluationActivity.onClick, passing the clicked view along unchanged.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfflineEvaluationClick2 extends DebouncingOnClickListener {
    public final OfflineEvaluationActivity activity;

    public OfflineEvaluationClick2(OfflineEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
