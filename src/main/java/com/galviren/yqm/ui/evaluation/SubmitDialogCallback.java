/*
 * Confirmation of a record without unqualified items at sign-out (EvaluationFlowFragment): the
 * record becomes the one the upload walks, its attachments are uploaded and it is saved.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.net.body.SaveRecordBody;

import dialog.ConfirmDialog;

public final class SubmitDialogCallback implements ConfirmDialog.ConfirmCallback {
    public final EvaluationFlowFragment fragment;
    public final SaveRecordBody body;

    public SubmitDialogCallback(EvaluationFlowFragment fragment, SaveRecordBody body) {
        this.fragment = fragment;
        this.body = body;
    }

    @Override
    public void onConfirm() {
        fragment.saveRecordBody = body;
        fragment.uploadRecords(0);
    }
}
