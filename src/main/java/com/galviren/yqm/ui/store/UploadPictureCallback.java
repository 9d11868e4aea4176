/*
 * One picture of ProgressAddActivity's record uploaded to the object storage: the record keeps
 * its address there and the next picture goes up (the last one sends the record). A failed upload
 * stops the sending with a toast.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.result.ConstructionStoreDetailResult;

public final class UploadPictureCallback implements AliOssUtils.UploadCallback {
    public final ProgressAddActivity activity;
    public final ConstructionStoreDetailResult.PicListResult picture;
    public final int index;

    public UploadPictureCallback(ProgressAddActivity activity, ConstructionStoreDetailResult.PicListResult picture, int index) {
        this.activity = activity;
        this.picture = picture;
        this.index = index;
    }

    @Override
    public void onUploadSuccess(String url) {
        picture.setPictureUrl(url);
        activity.uploadPicture(index + 1);
    }

    @Override
    public void onUploadFailure(String message) {
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.err_unknown) : message);
    }
}
