/*
 * Hands each click that reaches doClick from the DebouncingClickListener base on to
 * EvaluationActivity2.onClick, here for the expansion view.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import binding.DebouncingClickListener;

public final class ClickDelegate9 extends DebouncingClickListener {
    public final EvaluationActivity2 activity;

    public ClickDelegate9(EvaluationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
