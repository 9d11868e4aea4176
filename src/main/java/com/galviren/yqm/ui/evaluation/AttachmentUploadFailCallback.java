/*
 * Upload of a record's picture (type "0") at sign-out (EvaluationFlowFragment): handled as the
 * video's upload is (AttachmentUploadCallback): once in the object storage the attachment carries
 * its address and counts as uploaded, and the walk goes on; a failed upload stops it.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.net.body.SaveRecordBody;

public final class AttachmentUploadFailCallback extends AttachmentUploadCallback {
    public AttachmentUploadFailCallback(int index, int recordIndex, SaveRecordBody.AttachBean attachment, SaveRecordBody.DataBean record,
            EvaluationFlowFragment fragment) {
        super(index, recordIndex, attachment, record, fragment);
    }
}
