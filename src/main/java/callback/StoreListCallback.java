/*
 * The stores still to patrol in PatrolTaskMonitorActivity's task: the one the screen was opened at
 * is loaded.
 */
package callback;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.galviren.yqm.ui.patrolTask.PatrolTaskMonitorActivity;

/**
 * Each instance writes into the one activity given here, so a response always lands on the screen
 * that asked for it.
 */
public final class StoreListCallback extends RetrofitManager.SimpleCallback<TaskStoreResult> {
    public final PatrolTaskMonitorActivity activity;

    public StoreListCallback(PatrolTaskMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(TaskStoreResult result) {
        activity.dismissLoading();
        // The code is compared with the string "200". Any other code, including null, ends here
        // with the server's message, as does a missing data list, and the activity's stores keep
        // their old value.
        if (!"200".equals(result.getCode()) || result.getData() == null) {
            activity.toast(result.getMessage());
            return;
        }
        // The list is stored before loadStoreDevices runs, so that step reads the new stores and
        // not the previous ones.
        activity.stores = result.getData();
        activity.loadStoreDevices();
    }

    @Override
    public void onResponseFailure(String message) {
        // The base class's handling runs first, then the loading dialog closes; an empty or null
        // message is replaced by the request-failed text.
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
