/*
 * Upload of a local video of SceneEvaluationFragment2's items on save or submit: once in the
 * object storage the capture carries its address and counts as uploaded, and the walk goes on
 * with the next capture; a failed upload stops the walk and tells the user.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.CaptureImageBody;

import java.util.List;

public final class SceneEvaluationFragment2VideoUploadCallback implements AliOssUtils.UploadCallback {
    public final SceneEvaluationFragment2 fragment;
    public final List<CaptureImageBody> uploadCaptures;
    public final int index;

    public SceneEvaluationFragment2VideoUploadCallback(SceneEvaluationFragment2 fragment, List<CaptureImageBody> uploadCaptures, int index) {
        this.fragment = fragment;
        this.uploadCaptures = uploadCaptures;
        this.index = index;
    }

    @Override
    public void onUploadSuccess(String url) {
        uploadCaptures.get(index).setImagePath(url);
        uploadCaptures.get(index).setUploaded(true);
        fragment.uploadAndSave(index + 1, uploadCaptures);
    }

    @Override
    public void onUploadFailure(String message) {
        fragment.dismissLoading();
        fragment.toast(fragment.getString(R.string.upload_failed));
    }
}
