/*
 * Answer to the store's capture library for SceneEvaluationFragment2: the captures kept for the
 * store join the library the capture dialog shows, and their count is shown.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.FindByStoreIdResult;

import java.util.List;

/**
 * Receives the same kind of answer as FindCameraCallback, but for SceneEvaluationFragment2. The
 * bodies built here get only a picture URL and a type; no device, channel or uploaded flag is set
 * on them.
 */
public final class FindStoreCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<FindByStoreIdResult>>> {
    public final SceneEvaluationFragment2 fragment;

    public FindStoreCallback(SceneEvaluationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<FindByStoreIdResult>> result) {
        fragment.dismissLoading();
        // A null getView() means the fragment has no view, so tv_library_num cannot be written,
        // and the old library is kept.
        if (!result.isSuccess() || result.getData() == null || fragment.getView() == null) {
            return;
        }
        // The list is cleared first so that it mirrors exactly the latest answer. An empty answer
        // sets the count to 0.
        fragment.captureBodies.clear();
        for (FindByStoreIdResult capture : result.getData()) {
            fragment.captureBodies.add(fragment.createCaptureBody(capture.getPictureUrl(), capture.getType()));
        }
        fragment.tv_library_num.setText(String.valueOf(fragment.captureBodies.size()));
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.dismissLoading();
        // Unlike FindCameraCallback, a failure here also shows a toast. It falls back to the
        // request_failed string when the message is null or empty.
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
    }
}
