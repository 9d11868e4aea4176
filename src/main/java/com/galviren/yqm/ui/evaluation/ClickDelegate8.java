/*
 * Hands each click that reaches doClick from the DebouncingClickListener base on to
 * EvaluationActivity2.onClick, here for the close-expansion view.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import binding.DebouncingClickListener;

public final class ClickDelegate8 extends DebouncingClickListener {
    public final EvaluationActivity2 activity;

    public ClickDelegate8(EvaluationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
