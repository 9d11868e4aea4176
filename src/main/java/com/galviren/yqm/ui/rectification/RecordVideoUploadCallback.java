/*
 * A video of the rectification record uploaded (PictureEditActivity.uploadRecordAttachments): the
 * attachment at index now names its address in the object storage and the next one is sent.
 */
package com.galviren.yqm.ui.rectification;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.SaveRecordBody;

public final class RecordVideoUploadCallback implements AliOssUtils.UploadCallback {
    public final PictureEditActivity activity;
    public final SaveRecordBody.DataBean dataBean;
    public final int index;

    public RecordVideoUploadCallback(PictureEditActivity activity, SaveRecordBody.DataBean dataBean, int index) {
        this.activity = activity;
        this.dataBean = dataBean;
        this.index = index;
    }

    @Override
    public void onUploadSuccess(String url) {
        SaveRecordBody.AttachBean attachBean = dataBean.getAttachList().get(index);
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
