/*
 * A picture of EvaluationFragment2's draft sent to the object storage: its address replaces the
 * local path and the next capture goes (the draft is saved after the last one).
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.CaptureImageBody;

import java.util.List;

public final class PlayerCompletionListener implements AliOssUtils.UploadCallback {
    public final EvaluationFragment2 fragment;
    public final CaptureImageBody capture;
    public final List<CaptureImageBody> captures;
    public final int index;

    public PlayerCompletionListener(EvaluationFragment2 fragment, CaptureImageBody capture,
                                    List<CaptureImageBody> captures, int index) {
        this.fragment = fragment;
        this.capture = capture;
        this.captures = captures;
        this.index = index;
    }

    @Override
    public void onUploadSuccess(String url) {
        capture.setImagePath(url);
        capture.setUploaded(true);
        fragment.uploadCaptures(index + 1, captures);
    }

    @Override
    public void onUploadFailure(String message) {
        fragment.dismissLoading();
        fragment.toast(fragment.getString(R.string.upload_failed));
    }
}
