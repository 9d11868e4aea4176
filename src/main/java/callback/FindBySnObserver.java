/*
 * The backend's answer to an NVRVideoActivity's findBySn: the recorder's channels become the
 * screen's cameras, each with its live page; a failure is told.
 */
package callback;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.DeviceChannelResult;
import com.galviren.yqm.ui.video.NVRVideoActivity;

public final class FindBySnObserver extends RetrofitManager.SimpleCallback<DeviceChannelResult> {
    public final NVRVideoActivity activity;

    public FindBySnObserver(NVRVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(DeviceChannelResult result) {
        activity.dismissLoading();
        activity.monitorDevices.clear();
        if (result.getData() != null) {
            activity.monitorDevices.addAll(result.getData());
        }
        NVRVideoActivity.setupPlayers(activity);
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(message);
    }
}
