/*
 * A picture of a draft sent to the object storage while EvaluationFragment saves the draft: its
 * address replaces the local path and the next capture goes.
 */
package com.galviren.yqm.ui.evaluation;

import base.BaseFragment;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.CaptureImageBody;

import java.util.List;

/**
 * Each instance is one step of a chain. It carries the draft's parameters and the index of the
 * image it uploads, and success starts the step for index + 1 on the same uploadImages list.
 * Images therefore go one at a time, in list order.
 */
public final class ImageUploadCallback implements AliOssUtils.UploadCallback {
    public final BaseFragment fragment;
    public final CaptureImageBody item;
    public final List<CaptureImageBody> uploadImages;
    public final String title;
    public final String storeId;
    public final String monitorRecordId;
    /**
     * Position of item within uploadImages; the next step begins one past it.
     */
    public final int index;
    public final String type;
    public final String id;

    public ImageUploadCallback(BaseFragment fragment, CaptureImageBody item, List<CaptureImageBody> uploadImages,
                               String title, String storeId, String monitorRecordId, int index, String type, String id) {
        this.fragment = fragment;
        this.item = item;
        this.uploadImages = uploadImages;
        this.title = title;
        this.storeId = storeId;
        this.monitorRecordId = monitorRecordId;
        this.index = index;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onUploadSuccess(String url) {
        // The local path is replaced by the returned URL so that the draft refers to the stored
        // copy, and the uploaded flag marks this image as done.
        item.setImagePath(url);
        item.setUploaded(true);
        // The fragment's type decides which chain continues. A SceneEvaluationFragment continues
        // with saveDraftFrom; any other fragment must be an EvaluationFragment, because it is cast
        // to one.
        if (fragment instanceof SceneEvaluationFragment) {
            ((SceneEvaluationFragment) fragment).saveDraftFrom(index + 1, title, storeId, monitorRecordId, type, id, uploadImages);
        } else {
            ((EvaluationFragment) fragment).uploadImagesAndSaveDraft(index + 1, title, storeId, monitorRecordId, type, id, uploadImages);
        }
    }

    @Override
    public void onUploadFailure(String message) {
        // A failure ends the chain: no later image is tried from here. Only the loading indicator
        // closes and an upload_failed toast shows.
        fragment.dismissLoading();
        fragment.toast(fragment.getString(R.string.upload_failed));
    }
}
