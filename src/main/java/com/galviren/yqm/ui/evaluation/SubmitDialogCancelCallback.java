/*
 * Confirmation of a record with unqualified items at sign-out, given in the dialog that lists
 * them (EvaluationFlowFragment): the record becomes the one the upload walks, its attachments are
 * uploaded and it is saved.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.net.body.SaveRecordBody;

import dialogs.LoadingDialog;

public final class SubmitDialogCancelCallback implements LoadingDialog.LoadingConfirmCallback {
    public final EvaluationFlowFragment fragment;
    public final SaveRecordBody body;

    public SubmitDialogCancelCallback(EvaluationFlowFragment fragment, SaveRecordBody body) {
        this.fragment = fragment;
        this.body = body;
    }

    @Override
    public void onConfirm() {
        fragment.saveRecordBody = body;
        fragment.uploadRecords(0);
    }
}
