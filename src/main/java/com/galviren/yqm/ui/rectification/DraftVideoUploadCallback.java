/*
 * A video of PictureEditActivity's draft uploaded (uploadCaptures): the capture now names its
 * address in the object storage, and the next capture is sent (the draft itself after the last).
 */
package com.galviren.yqm.ui.rectification;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.CaptureImageBody;

import java.util.List;

/**
 * The store fields, captures and monitorRecordId are held only to be handed back unchanged to
 * uploadCaptures, which continues the chain at index + 1.
 */
public final class DraftVideoUploadCallback implements AliOssUtils.UploadCallback {
    public final PictureEditActivity activity;
    public final String storeName;
    public final String storeInfoAddress;
    public final String storeInfoId;
    public final List<CaptureImageBody> captures;
    public final int index;
    public final String monitorRecordId;

    public DraftVideoUploadCallback(PictureEditActivity activity, String storeName, String storeInfoAddress, String storeInfoId,
                              List<CaptureImageBody> captures, int index, String monitorRecordId) {
        this.activity = activity;
        this.storeName = storeName;
        this.storeInfoAddress = storeInfoAddress;
        this.storeInfoId = storeInfoId;
        this.captures = captures;
        this.index = index;
        this.monitorRecordId = monitorRecordId;
    }

    @Override
    public void onUploadSuccess(String url) {
        // captures is the list uploadCaptures walks, so the element changed here keeps the storage
        // address for the draft sent after the last capture; index must still be valid in that
        // list.
        CaptureImageBody body = captures.get(index);
        body.setImagePath(url);
        body.setUploaded(true);
        activity.uploadCaptures(storeName, storeInfoAddress, storeInfoId, captures, index + 1, monitorRecordId);
    }

    /**
     * A failure ends the chain: uploadCaptures is not called again, so captures from index on stay
     * unsent, while earlier ones keep their storage addresses and uploaded flag.
     */
    @Override
    public void onUploadFailure(String message) {
        activity.dismissLoading();
        activity.toast(activity.getString(R.string.upload_failed));
    }
}
