/*
 * Hands each click on the close-expansion view that reaches doClick from the
 * DebouncingOnClickListener base on to EvaluationActivity.onClick.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EvaluationActivityCloseExpansionClickDelegate extends DebouncingOnClickListener {
    public final EvaluationActivity activity;

    public EvaluationActivityCloseExpansionClickDelegate(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
