/*
 * Upload of a record's video (type "1") at sign-out (EvaluationFlowFragment): once in the object
 * storage the attachment carries its address and counts as uploaded, and the walk goes on with
 * the record's next attachment; a failed upload stops the walk and tells the user.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.SaveRecordBody;

public class AttachmentUploadCallback implements AliOssUtils.UploadCallback {
    public final int index;
    public final int recordIndex;
    public final SaveRecordBody.AttachBean attachment;
    public final SaveRecordBody.DataBean record;
    public final EvaluationFlowFragment fragment;

    public AttachmentUploadCallback(int index, int recordIndex, SaveRecordBody.AttachBean attachment, SaveRecordBody.DataBean record,
            EvaluationFlowFragment fragment) {
        this.index = index;
        this.recordIndex = recordIndex;
        this.attachment = attachment;
        this.record = record;
        this.fragment = fragment;
    }

    @Override
    public void onUploadSuccess(String url) {
        attachment.setPictureUrl(url);
        attachment.setUploaded(true);
        fragment.uploadAttachments(record, index + 1, recordIndex);
    }

    @Override
    public void onUploadFailure(String message) {
        fragment.dismissLoading();
        fragment.toast(fragment.getString(R.string.upload_failed));
    }
}
