/*
 * A video of a draft sent to the object storage while EvaluationFragment saves the draft: its
 * address replaces the local path and the next capture goes.
 */
package com.galviren.yqm.ui.evaluation;

import base.BaseFragment;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.CaptureImageBody;

import java.util.List;

public final class VideoUploadCallback implements AliOssUtils.UploadCallback {
    /**
     * Position in `uploadImages` of the capture just sent; on success the chain resumes at `index
     * + 1`.
     */
    public final int index;
    public final BaseFragment fragment;
    public final String title;
    public final String storeId;
    public final String monitorRecordId;
    public final String type;
    public final String id;
    /**
     * The list shared with the fragment; its entries are changed in place and the same list is
     * passed back on.
     */
    public final List<CaptureImageBody> uploadImages;

    public VideoUploadCallback(int index, BaseFragment fragment, String title, String storeId,
                               String monitorRecordId, String type, String id, List<CaptureImageBody> uploadImages) {
        this.index = index;
        this.fragment = fragment;
        this.title = title;
        this.storeId = storeId;
        this.monitorRecordId = monitorRecordId;
        this.type = type;
        this.id = id;
        this.uploadImages = uploadImages;
    }

    @Override
    public void onUploadSuccess(String url) {
        // The returned url overwrites the local path and the entry is marked uploaded before the
        // fragment continues.
        uploadImages.get(index).setImagePath(url);
        uploadImages.get(index).setUploaded(true);
        // A `SceneEvaluationFragment` continues through `saveDraftFrom`; any other fragment is
        // cast to `EvaluationFragment`, so the callback must be built with one of these two types
        // or the cast throws.
        if (fragment instanceof SceneEvaluationFragment) {
            ((SceneEvaluationFragment) fragment).saveDraftFrom(index + 1, title, storeId, monitorRecordId, type, id, uploadImages);
        } else {
            ((EvaluationFragment) fragment).uploadImagesAndSaveDraft(index + 1, title, storeId, monitorRecordId, type, id, uploadImages);
        }
    }

    @Override
    public void onUploadFailure(String message) {
        // On failure the chain stops here: loading closes, the `upload_failed` toast shows, and no
        // later capture is sent from this call.
        fragment.dismissLoading();
        fragment.toast(fragment.getString(R.string.upload_failed));
    }
}
