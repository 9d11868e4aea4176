/*
 * Hands each click on the expansion view that reaches doClick from the DebouncingOnClickListener
 * base on to EvaluationActivity.onClick.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EvaluationActivityExpansionClickDelegate extends DebouncingOnClickListener {
    public final EvaluationActivity activity;

    public EvaluationActivityExpansionClickDelegate(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
