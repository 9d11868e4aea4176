/*
 * Answer to the model InspectionTaskActivity scores with: its items go to the evaluation fragment,
 * then the stores left in the task are asked for and the one the screen was opened at is loaded.
 */
package callback;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.galviren.yqm.ui.patrolTask.InspectionTaskActivity;

/**
 * First of two chained requests. The loading indicator stays up through both and is dismissed only
 * on a failure here or in LeftStoresCallback.
 */
public final class ModelItemCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<ModelItemDetailResult>> {
    public final InspectionTaskActivity activity;

    public ModelItemCallback(InspectionTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<ModelItemDetailResult> result) {
        // A success flag with null data counts as a failure. An empty message falls back to the
        // request_failed string.
        if (!result.isSuccess() || result.getData() == null) {
            activity.dismissLoading();
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        // modelBean and evaluationResults are set on the activity before the fragment receives
        // them, so the second request starts only after the evaluation data is in place.
        activity.modelBean = result.getData().getModel();
        activity.evaluationResults = result.getData().getItemList();
        activity.evaluationFragment.setEvaluationData(activity.evaluationResults, activity.modelBean);
        RetrofitManager.instance(true).queryLeftStoresByTaskId(activity.taskId).enqueue(new LeftStoresCallback(activity));
    }

    @Override
    public void onResponseFailure(String message) {
        // The base handler runs first. Then the loading indicator closes and a message shows, with
        // request_failed used when the message is empty.
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }

    /** The stores still to inspect in the task. */
    public static final class LeftStoresCallback extends RetrofitManager.SimpleCallback<TaskStoreResult> {
        public final InspectionTaskActivity activity;

        public LeftStoresCallback(InspectionTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponseSuccess(TaskStoreResult result) {
            activity.dismissLoading();
            // This answer is checked by its code string "200" rather than isSuccess, and null data
            // also counts as a failure.
            if (!"200".equals(result.getCode()) || result.getData() == null) {
                activity.toast(result.getMessage());
                return;
            }
            // storeList is replaced by this answer's list before loadStoreDevices runs.
            activity.storeList = result.getData();
            activity.loadStoreDevices();
        }

        @Override
        public void onResponseFailure(String message) {
            super.onResponseFailure(message);
            activity.dismissLoading();
            activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
        }
    }
}
