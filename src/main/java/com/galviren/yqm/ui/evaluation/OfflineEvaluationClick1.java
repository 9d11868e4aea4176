/*
 * Forwards a debounced click on the submit view to OfflineEvaluationActivity.onClick, passing the
 * clicked view along unchanged.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfflineEvaluationClick1 extends DebouncingOnClickListener {
    public final OfflineEvaluationActivity activity;

    public OfflineEvaluationClick1(OfflineEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
