/*
 * The confirmation of a scene evaluation's record that lists its unqualified items: its
 * attachments are uploaded and the record is sent.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.net.body.SaveRecordBody;

import dialogs.LoadingDialog;

public final class SubmitRecordListener implements LoadingDialog.LoadingConfirmCallback {
    public final SceneEvaluationFragment fragment;
    public final SaveRecordBody body;

    public SubmitRecordListener(SceneEvaluationFragment fragment, SaveRecordBody body) {
        this.fragment = fragment;
        this.body = body;
    }

    @Override
    public void onConfirm() {
        fragment.saveRecord = body;
        fragment.saveRecordFrom(0);
    }
}
