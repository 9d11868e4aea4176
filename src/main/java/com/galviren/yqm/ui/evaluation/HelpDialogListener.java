/*
 * The help button of a scene evaluation's notice: opens the help pages.
 */
package com.galviren.yqm.ui.evaluation;

import android.content.Intent;

import com.galviren.yqm.ui.HelpCenterActivity;

import k2.NoticeDialog;

public final class HelpDialogListener implements NoticeDialog.NoticeListener {
    public final SceneEvaluationActivity activity;

    public HelpDialogListener(SceneEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHelp() {
        activity.startActivity(new Intent(activity, HelpCenterActivity.class));
    }
}
