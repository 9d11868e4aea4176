/*
 * ProgressAddActivity's record sent (added or updated): the progress tab is told to load again
 * and the screen closes; a refusal shows the server's message.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PageQueryResult;

import org.greenrobot.eventbus.EventBus;

import event.DataChangeEvent;

/**
 * The same handling serves both adding and updating a record.
 */
public final class SubmitCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<PageQueryResult.ContentDTO>> {
    public final ProgressAddActivity activity;

    public SubmitCallback(ProgressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<PageQueryResult.ContentDTO> result) {
        activity.dismissLoading();
        // On a refusal the screen stays open with the entered values, so the user can resubmit.
        if (!result.isSuccess()) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.err_unknown) : result.getMessage());
            return;
        }
        // The event carries no data; it is posted before finish so subscribers such as the
        // progress tab reload while this screen closes.
        EventBus.getDefault().post(new DataChangeEvent());
        activity.finish();
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        // A blank transport message falls back to err_unknown.
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.err_unknown) : message);
    }
}
