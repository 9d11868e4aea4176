/*
 * The offline inspection task's menu: the reason picked marks the current store as needing no
 * inspection (the reason is its remark); once the server takes it, the store leaves the list.
 */
package b3;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.PatrolTaskNoNeedHandleBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.ui.patrolTask.OfflineInspectionTaskActivity;

import dialogs.DeviceLocationPopup;

public final class TaskStatusEvent implements DeviceLocationPopup.OnLabelSelectListener {
    public final OfflineInspectionTaskActivity activity;

    public TaskStatusEvent(OfflineInspectionTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelSelect(LabelResult.DataBean label) {
        // The loading dialog stays up until one of the two answers below closes it.
        activity.showLoading();
        // The picked label's name is sent as the remark, with the task detail id the activity
        // holds for the current store.
        RetrofitManager.instance(true)
                .noNeedHandle(new PatrolTaskNoNeedHandleBody(activity.taskDetailId, label.getLabelName()))
                .enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<Boolean>>() {
                    @Override
                    public void onResponseSuccess(BaseCodeResult<Boolean> result) {
                        activity.dismissLoading();
                        // The store leaves the list only when the server reports success; any
                        // other answer keeps it and shows the server's message.
                        if (result.isSuccess()) {
                            activity.removeCurrentStore();
                        } else {
                            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
                        }
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        // The shared base handling runs first, then this screen closes its loading
                        // dialog.
                        super.onResponseFailure(message);
                        activity.dismissLoading();
                        // An empty or null message falls back to the generic request-failed text,
                        // so the toast is never blank.
                        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
                    }
                });
    }
}
