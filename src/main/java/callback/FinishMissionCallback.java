/*
 * Handles the reply to finishMission sent from StoreFeedbackListActivity: a reply with status 200
 * means the task is done, so the screen says so and closes; any other reply shows its message.
 */
package callback;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.ShopResult;
import com.galviren.yqm.ui.StoreTask.StoreFeedbackListActivity;

public final class FinishMissionCallback extends RetrofitManager.SimpleCallback<ShopResult> {
    public final StoreFeedbackListActivity activity;

    public FinishMissionCallback(StoreFeedbackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(ShopResult result) {
        activity.dismissLoading();
        if ("200".equals(String.valueOf(result.getStatus()))) {
            activity.toast(activity.getString(R.string.submit_success));
            activity.finish();
        } else {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.submit_failure) : result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.submit_failure) : message);
    }
}
