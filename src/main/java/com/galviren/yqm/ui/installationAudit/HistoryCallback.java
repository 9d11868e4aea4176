/*
 * Answer of listByDeviceId for the installation history: the records fill the list; a failure
 * shows the server's message and the list's error line, from which the user can load again.
 */
package com.galviren.yqm.ui.installationAudit;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.StoreDevicesResult;

import java.util.ArrayList;
import java.util.List;

public final class HistoryCallback
        extends RetrofitManager.SimpleCallback<BaseCodeResult<List<StoreDevicesResult.DevicesBean.CheckRecordListBean>>> {
    public final InstallationHistoryActivity activity;

    public HistoryCallback(InstallationHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<StoreDevicesResult.DevicesBean.CheckRecordListBean>> result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            onResponseFailure(result.getMessage());
            return;
        }
        activity.rl_history.finishRefresh();
        activity.adapter.setNewData(result.getData() == null ? new ArrayList<>() : result.getData());
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(message);
        activity.rl_history.showError();
    }
}
