/*
 * The confirmation of a scene evaluation's record: its attachments are uploaded and the record is
 * sent.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.net.body.SaveRecordBody;

import dialog.ConfirmDialog;

public final class SaveRecordListener implements ConfirmDialog.ConfirmCallback {
    public final SceneEvaluationFragment fragment;
    public final SaveRecordBody body;

    public SaveRecordListener(SceneEvaluationFragment fragment, SaveRecordBody body) {
        this.fragment = fragment;
        this.body = body;
    }

    @Override
    public void onConfirm() {
        fragment.saveRecord = body;
        fragment.saveRecordFrom(0);
    }
}
