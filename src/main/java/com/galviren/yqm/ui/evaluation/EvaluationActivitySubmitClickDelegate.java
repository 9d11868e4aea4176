/*
 * Hands each click on the submit view that reaches doClick from the DebouncingOnClickListener base
 * on to EvaluationActivity.onClick.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EvaluationActivitySubmitClickDelegate extends DebouncingOnClickListener {
    public final EvaluationActivity activity;

    public EvaluationActivitySubmitClickDelegate(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
