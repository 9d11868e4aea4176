/*
 * A picture of the rectification record uploaded (PictureEditActivity.uploadRecordAttachments):
 * the attachment now names its address in the object storage and the next one is sent.
 */
package com.galviren.yqm.ui.rectification;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.SaveRecordBody;

public final class RecordPictureUploadCallback implements AliOssUtils.UploadCallback {
    public final PictureEditActivity activity;
    public final SaveRecordBody.AttachBean attachBean;
    public final int index;

    public RecordPictureUploadCallback(PictureEditActivity activity, SaveRecordBody.AttachBean attachBean, int index) {
        this.activity = activity;
        this.attachBean = attachBean;
        this.index = index;
    }

    @Override
    public void onUploadSuccess(String url) {
        attachBean.setPictureUrl(url);
        attachBean.setUploaded(true);
        activity.uploadRecordAttachments(index + 1);
    }

    @Override
    public void onUploadFailure(String message) {
        activity.dismissLoading();
        activity.toast(activity.getString(R.string.upload_failed));
    }
}
