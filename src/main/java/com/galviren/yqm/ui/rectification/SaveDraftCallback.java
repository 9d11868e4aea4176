/*
 * Answer to the draft PictureEditActivity saved: the user is told and the screen closes.
 */
package com.galviren.yqm.ui.rectification;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

public final class SaveDraftCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<Integer>> {
    public final PictureEditActivity activity;

    public SaveDraftCallback(PictureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<Integer> result) {
        activity.dismissLoading();
        // Only a successful result closes the screen; a refusal keeps it open and shows the
        // server's message, or request_failed when that message is empty.
        if (result.isSuccess()) {
            activity.toast(activity.getString(R.string.draft_saved));
            activity.finish();
        } else {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        // The base failure handling runs first; TextUtils.isEmpty covers both null and empty, so
        // either falls back to request_failed.
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
