/*
 * The help button of EvaluationActivity's notice: opens the help pages.
 */
package com.galviren.yqm.ui.evaluation;

import android.content.Intent;

import com.galviren.yqm.ui.HelpCenterActivity;

import k2.NoticeDialog;

/**
 * Only the help action of the notice is answered; onHelp starts the help center from the held
 * activity, which stays below it in the back stack.
 */
public final class ModelPickListener implements NoticeDialog.NoticeListener {
    public final EvaluationActivity activity;

    public ModelPickListener(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHelp() {
        activity.startActivity(new Intent(activity, HelpCenterActivity.class));
    }
}
