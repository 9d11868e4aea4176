/*
 * PatrolTaskDetailActivity's task, asked again by id on each refresh: the first task answered
 * becomes the screen's task and the header and status pages are filled from it.
 */
package com.galviren.yqm.ui.patrolTask;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PatrolTaskResult;

public final class PatrolTaskCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<PatrolTaskResult.DataBean>> {
    public final PatrolTaskDetailActivity activity;

    public PatrolTaskCallback(PatrolTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<PatrolTaskResult.DataBean> result) {
        // The refresh spinner stops before the result is checked, so it stops on every answer.
        activity.qprl.finishRefresh();
        // An empty content list counts as a failure, just like a refusal or missing data.
        if (result.isSuccess() && result.getData() != null && result.getData().getContent() != null
                && !result.getData().getContent().isEmpty()) {
            // Only the first entry is taken, and any further entries are ignored.
            activity.task = result.getData().getContent().get(0);
            // initData runs only after task is set, because it builds the header and pages from
            // that field.
            activity.initData();
        } else {
            // The server message is preferred, and net_err is shown when it is null or empty.
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.net_err) : result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.qprl.finishRefresh();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.net_err) : message);
    }
}
