/*
 * Answer to the model OfflineEvaluationTaskActivity evaluates with: its items go to the evaluation
 * fragment, then the stores left in the task are asked for and the first one is loaded.
 */
package callback;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.galviren.yqm.ui.patrolTask.OfflineEvaluationTaskActivity;

/**
 * Sends the second request only after the model loads. The loading indicator stays open between
 * the two requests and closes on this callback's failure paths or in LeftStoresCallback.
 */
public final class OfflineModelItemCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<ModelItemDetailResult>> {
    public final OfflineEvaluationTaskActivity activity;

    public OfflineModelItemCallback(OfflineEvaluationTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<ModelItemDetailResult> result) {
        // An answer flagged successful but without data is handled as a failure, with
        // request_failed shown when the message is empty.
        if (!result.isSuccess() || result.getData() == null) {
            activity.dismissLoading();
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        // The model and its item list are stored on the activity and handed together to
        // evaluationFragment before the store query is sent for activity.taskId.
        activity.modelBean = result.getData().getModel();
        activity.evaluationResults = result.getData().getItemList();
        activity.evaluationFragment.setEvaluationData(activity.evaluationResults, activity.modelBean);
        RetrofitManager.instance(true).queryLeftStoresByTaskId(activity.taskId).enqueue(new LeftStoresCallback(activity));
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }

    /** The stores still to evaluate in the task: the one the screen was opened at is loaded. */
    public static final class LeftStoresCallback extends RetrofitManager.SimpleCallback<TaskStoreResult> {
        public final OfflineEvaluationTaskActivity activity;

        public LeftStoresCallback(OfflineEvaluationTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponseSuccess(TaskStoreResult result) {
            // The indicator closes first, so it goes away on every outcome of this last request.
            activity.dismissLoading();
            // Success here means the code string equals "200" and the data is non-null. Otherwise
            // the server message is shown as it is.
            if (!"200".equals(result.getCode()) || result.getData() == null) {
                activity.toast(result.getMessage());
                return;
            }
            // stores is replaced with this answer's list before loadStore runs.
            activity.stores = result.getData();
            activity.loadStore();
        }

        @Override
        public void onResponseFailure(String message) {
            // The base handler runs before the indicator closes and the message, or
            // request_failed, is shown.
            super.onResponseFailure(message);
            activity.dismissLoading();
            activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
        }
    }
}
