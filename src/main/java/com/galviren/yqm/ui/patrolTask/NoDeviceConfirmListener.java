/*
 * CurrentStatusFragment's warning that the store of a remote task has no camera: confirming marks
 * the store as needing no handling (its remark is the warning) and the status pages are refreshed
 * (DataRefreshEvent), where the store moves to the "no handling" page.
 */
package com.galviren.yqm.ui.patrolTask;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.PatrolTaskNoNeedHandleBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PatrolTaskDetailResult;

import dialog.ConfirmDialog;
import events.DataRefreshEvent;

import org.greenrobot.eventbus.EventBus;

public final class NoDeviceConfirmListener implements ConfirmDialog.ConfirmCallback {
    public final CurrentStatusFragment fragment;
    public final PatrolTaskDetailResult.DataBean.ContentBean content;

    public NoDeviceConfirmListener(CurrentStatusFragment fragment, PatrolTaskDetailResult.DataBean.ContentBean content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onConfirm() {
        fragment.showLoading();
        PatrolTaskNoNeedHandleBody body = new PatrolTaskNoNeedHandleBody(content.getTaskDetailId(), fragment.getString(R.string.patrol_store_no_device));
        RetrofitManager.instance(true).noNeedHandle(body).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<Boolean>>() {
            @Override
            public void onResponseSuccess(BaseCodeResult<Boolean> result) {
                fragment.dismissLoading();
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new DataRefreshEvent());
                } else {
                    fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.net_err) : result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(String message) {
                super.onResponseFailure(message);
                fragment.dismissLoading();
                fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.net_err) : message);
            }
        });
    }
}
