/*
 * Fills StoreImproveItemActivity with the detail of its item record: when it was fed back, its
 * pictures and its correction rounds.
 */
package com.galviren.yqm.ui.StoreTask;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.ImproveItemResult;

public final class DetailCallback extends RetrofitManager.SimpleCallback<BaseResult<ImproveItemResult>> {
    public final StoreImproveItemActivity activity;

    public DetailCallback(StoreImproveItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseResult<ImproveItemResult> result) {
        // Loading is dismissed before the check, so it ends on both the error path and the success
        // path.
        activity.dismissLoading();
        // A success flag with no data is treated as an error. The server's message is shown, or
        // http_code_error when it is empty.
        if (!result.isSuccess() || result.getData() == null) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.http_code_error) : result.getMessage());
            return;
        }
        ImproveItemResult detail = result.getData();
        activity.tv_time.setText(detail.getFeedbackTime());
        // setNewData replaces the lists rather than appending to them, so loading the detail again
        // does not duplicate pictures or rounds.
        activity.pictureAdapter.setNewData(detail.getPictureUrls());
        activity.historyAdapter.setNewData(detail.getHistoryList());
    }

    @Override
    public void onResponseFailure(String message) {
        // The base callback's own failure handling runs first, and then this screen's loading and
        // toast follow.
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.http_code_error) : message);
    }
}
