/*
 * The bottom dialog of an item of SceneEvaluationFragment2 closed: the item is the current one
 * and the scores and submit state are shown again.
 */
package com.galviren.yqm.ui.evaluation;

import android.content.DialogInterface;

import com.galviren.yqm.net.result.EvaluationResult;

import adapters.EvaluationItemAdapter;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final EvaluationItemAdapter.EvaluationActionListener listener;
    public final EvaluationResult result;

    public DismissListener(EvaluationItemAdapter.EvaluationActionListener listener, EvaluationResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onEvaluationChanged(result);
    }
}
