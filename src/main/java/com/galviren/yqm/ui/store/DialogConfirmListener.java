/*
 * The user agreed that the store of the tapped patrol task, which has no cameras, needs no
 * handling: the server is told, then the store's tasks are loaded again.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.PatrolTaskNoNeedHandleBody;
import com.galviren.yqm.net.result.BaseCodeResult;

import dialog.ConfirmDialog;

/**
 * fragment.selectedTask is read only when the user confirms, so it must be set before the dialog
 * is confirmed.
 */
public final class DialogConfirmListener implements ConfirmDialog.ConfirmCallback {
    public final StorePatrolTaskFragment fragment;

    public DialogConfirmListener(StorePatrolTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.showLoading();
        // The reason sent is the localized patrol_store_no_device text, paired with the selected
        // task's detail id.
        PatrolTaskNoNeedHandleBody body = new PatrolTaskNoNeedHandleBody(fragment.selectedTask.getTaskDetailId(), fragment.getString(R.string.patrol_store_no_device));
        RetrofitManager.instance(true).noNeedHandle(body).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<Boolean>>() {
            @Override
            public void onResponseSuccess(BaseCodeResult<Boolean> result) {
                fragment.dismissLoading();
                // Loading is dismissed in both branches; the tasks reload only after the server
                // accepts, so a refusal keeps the list as it was.
                if (result.isSuccess()) {
                    fragment.loadPatrolTasks();
                } else {
                    fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(String message) {
                super.onResponseFailure(message);
                fragment.dismissLoading();
                // A blank transport message falls back to request_failed, matching the refusal
                // path.
                fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
            }
        });
    }
}
