/*
 * Answer to the stores an offline inspection task has left: they become the screen's store list
 * and the store at its index is shown; with none left the screen closes.
 */
package b3;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.galviren.yqm.ui.patrolTask.OfflineInspectionTaskActivity;

public final class LeftStoresObserver extends RetrofitManager.SimpleCallback<TaskStoreResult> {
    public final OfflineInspectionTaskActivity activity;

    public LeftStoresObserver(OfflineInspectionTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(TaskStoreResult result) {
        activity.dismissLoading();
        if (!"200".equals(result.getCode()) || result.getData() == null) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        activity.storeList = result.getData();
        if (activity.storeList.isEmpty()) {
            activity.toast(activity.getString(R.string.task_no_store_left));
            activity.finish();
            return;
        }
        activity.refreshCurrentStore();
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
