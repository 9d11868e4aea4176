/*
 * A video of a record's entry sent to the object storage while EvaluationFragment (or EvaluationFragment2) submits: its
 * address replaces the local path and the next attachment goes.
 */
package com.galviren.yqm.ui.evaluation;

import base.BaseFragment;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.SaveRecordBody;

/**
 * Same walk as the picture callback but for a video; the fragment must be one of the three
 * evaluation fragments below, otherwise the final cast throws.
 */
public final class OssVideoUploadCallback implements AliOssUtils.UploadCallback {
    /**
     * Index of this video among the record's attachments; success continues at the following
     * index.
     */
    public final int attachIndex;
    public final int recordIndex;
    public final SaveRecordBody.AttachBean attach;
    public final SaveRecordBody.DataBean record;
    public final BaseFragment fragment;

    public OssVideoUploadCallback(int attachIndex, int recordIndex, SaveRecordBody.AttachBean attach,
                            SaveRecordBody.DataBean record, BaseFragment fragment) {
        this.attachIndex = attachIndex;
        this.recordIndex = recordIndex;
        this.attach = attach;
        this.record = record;
        this.fragment = fragment;
    }

    @Override
    public void onUploadSuccess(String url) {
        // The video's address goes into the same picture-url field that pictures use, and it is
        // marked uploaded before the next attachment starts.
        attach.setPictureUrl(url);
        attach.setUploaded(true);
        // Each fragment type resumes the walk through its own method with the same record and
        // record index.
        if (fragment instanceof SceneEvaluationFragment) {
            ((SceneEvaluationFragment) fragment).uploadAttachment(record, attachIndex + 1, recordIndex);
        } else if (fragment instanceof EvaluationFragment2) {
            ((EvaluationFragment2) fragment).uploadAttachments(record, attachIndex + 1, recordIndex);
        } else {
            ((EvaluationFragment) fragment).uploadAttachments(record, attachIndex + 1, recordIndex);
        }
    }

    @Override
    public void onUploadFailure(String message) {
        // Failure ends the walk: loading is dismissed and a generic upload-failed text is shown
        // instead of the storage's message.
        fragment.dismissLoading();
        fragment.toast(fragment.getString(R.string.upload_failed));
    }
}
