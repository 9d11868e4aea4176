/*
 * The attachment sheet of an EvaluationFragment2 item closed: the item's attachment buttons hide
 * again and the screen's score and submit state are brought up to date.
 */
package com.galviren.yqm.ui.evaluation;

import android.content.DialogInterface;

import com.galviren.yqm.net.result.EvaluationResult;

import adapters.EvaluationItemAdapter;

public final class TimeTickListener implements DialogInterface.OnDismissListener {
    public final EvaluationItemAdapter.EvaluationActionListener listener;
    public final EvaluationResult result;

    public TimeTickListener(EvaluationItemAdapter.EvaluationActionListener listener, EvaluationResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        result.setAttachedFileVisible(false);
        listener.onStatusChanged();
    }
}
