/*
 * Hands each click that reaches doClick from the DebouncingOnClickListener base on to
 * EvaluationActivity2.onClick, here for the expansion view.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EvaluationActivity2ExpansionClickDelegate extends DebouncingOnClickListener {
    public final EvaluationActivity2 activity;

    public EvaluationActivity2ExpansionClickDelegate(EvaluationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
