/*
 * Hands each click on the draft view (tv_collect, which saves a draft) that reaches doClick from
 * the DebouncingOnClickListener base on to EvaluationActivity.onClick.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EvaluationActivityDraftClickDelegate extends DebouncingOnClickListener {
    public final EvaluationActivity activity;

    public EvaluationActivityDraftClickDelegate(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
