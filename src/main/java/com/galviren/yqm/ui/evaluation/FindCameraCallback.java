/*
 * Answer to the store's capture library for EvaluationFragment2: its pictures and videos (already
 * in the object storage) become the library the capture dialog offers, and their count shows.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.FindByStoreIdResult;

import java.util.List;

/**
 * Receives the store's capture entries. Each successful answer rebuilds libraryCaptures from
 * scratch.
 */
public final class FindCameraCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<FindByStoreIdResult>>> {
    public final EvaluationFragment2 fragment;

    public FindCameraCallback(EvaluationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<FindByStoreIdResult>> result) {
        // The loading indicator is dismissed first, so it goes away on every path, an unsuccessful
        // result included.
        fragment.dismissLoading();
        // A failed result, a null list, or a fragment that is no longer started leaves the
        // previous library and its count untouched.
        if (!result.isSuccess() || result.getData() == null || !fragment.started) {
            return;
        }
        // Clearing before adding keeps a repeated answer from doubling the entries.
        fragment.libraryCaptures.clear();
        for (FindByStoreIdResult entry : result.getData()) {
            CaptureImageBody body = fragment.createCaptureBody(entry.getPictureUrl(), entry.getType());
            body.setMonitorId(entry.getMonitorId());
            body.setChannelNo(entry.getChannelNo());
            body.setDeviceName(entry.getDeviceName());
            // Marked uploaded because the entry already carries the picture's URL. This is the
            // same state that ImageUploadCallback gives an item once its own upload succeeds.
            body.setUploaded(true);
            fragment.libraryCaptures.add(body);
        }
        // The count is refreshed through a static helper on EvaluationFragment2 that takes the
        // fragment as its argument.
        EvaluationFragment2.updateLibraryCount(fragment);
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.dismissLoading();
    }
}
