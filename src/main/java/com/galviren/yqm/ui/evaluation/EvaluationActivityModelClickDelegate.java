/*
 * Hands each click on the model view (tv_shut_up, which opens the model choice) that reaches
 * doClick from the DebouncingOnClickListener base on to EvaluationActivity.onClick.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EvaluationActivityModelClickDelegate extends DebouncingOnClickListener {
    public final EvaluationActivity activity;

    public EvaluationActivityModelClickDelegate(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
