/*
 * The choice made in StoreTaskDetailActivity's "more" list: a running task (option "0") is
 * withdrawn, an ended one (option "1") deleted; on success the screen closes.
 */
package callback;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.WithdrawMissionBody;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.net.result.ShopResult;
import com.galviren.yqm.ui.StoreTaskComment.StoreTaskDetailActivity;

import dialog.DeviceLocationPopup;

public final class MorePopupListener implements DeviceLocationPopup.LabelSelectCallback {
    public final StoreTaskDetailActivity activity;

    public MorePopupListener(StoreTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceLocationSelect(DeviceLocationResult.DataBean bean) {
        // Any value other than "0" takes the delete path, not only "1". withdraw is final so the
        // anonymous callback can pick the matching success message.
        final boolean withdraw = "0".equals(bean.getValue());
        // The same body, which holds only the task id from contentBean, is sent to either
        // endpoint.
        WithdrawMissionBody body = new WithdrawMissionBody(activity.contentBean.getId());
        activity.showLoading();
        (withdraw ? RetrofitManager.instance(true).withdrawMission(body) : RetrofitManager.instance(true).deleteMission(body))
                .enqueue(new RetrofitManager.SimpleCallback<ShopResult>() {
                    @Override
                    public void onResponseSuccess(ShopResult result) {
                        activity.dismissLoading();
                        // The status is compared as text, so whatever type getStatus returns, only
                        // a value that prints as 200 counts as success. Anything else shows the
                        // server message, or http_code_error when it is empty.
                        if ("200".equals(String.valueOf(result.getStatus()))) {
                            activity.toast(activity.getString(withdraw ? R.string.withdraw_success : R.string.delete_success));
                            // The screen closes after success because the task it showed has been
                            // withdrawn or deleted.
                            activity.finish();
                        } else {
                            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.http_code_error) : result.getMessage());
                        }
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        // The base handler runs first. Then the indicator closes and the message,
                        // or http_code_error if it is empty, is shown.
                        super.onResponseFailure(message);
                        activity.dismissLoading();
                        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.http_code_error) : message);
                    }
                });
    }

    /**
     * This listener reacts only to device location choices; the other two selections are ignored.
     */
    @Override
    public void onSelect(DictDetailResult.ContentBean bean) {
    }

    @Override
    public void onLabelSelect(LabelResult.DataBean bean) {
    }
}
