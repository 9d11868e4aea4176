/*
 * Forwards a debounced click on the fourth bound click target to
 * OfflineEvaluationActivity.onClick, passing the clicked view along unchanged.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OfflineEvaluationClick4 extends DebouncingOnClickListener {
    public final OfflineEvaluationActivity activity;

    public OfflineEvaluationClick4(OfflineEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
