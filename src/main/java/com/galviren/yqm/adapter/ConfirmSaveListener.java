/*
 * The confirmation of EvaluationFragment2's record, from the plain confirm dialog (every item
 * qualified) or from the dialog listing the unqualified items: the record is kept on the fragment
 * and its attachments are uploaded, the record is sent after the last one.
 */
package com.galviren.yqm.adapter;

import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.ui.evaluation.EvaluationFragment2;

import dialog.ConfirmDialog;
import dialogs.LoadingDialog;

public final class ConfirmSaveListener implements ConfirmDialog.ConfirmCallback, LoadingDialog.LoadingConfirmCallback {
    public final EvaluationFragment2 fragment;
    public final SaveRecordBody body;

    public ConfirmSaveListener(EvaluationFragment2 fragment, SaveRecordBody body) {
        this.fragment = fragment;
        this.body = body;
    }

    @Override
    public void onConfirm() {
        fragment.recordBody = body;
        fragment.uploadRecords(0);
    }
}
