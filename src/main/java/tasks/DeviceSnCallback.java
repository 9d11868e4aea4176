/*
 * The backend's answer to a YsyVideoActivity's findBySn: the camera's record (the first channel)
 * becomes the screen's device, and its location is shown.
 */
package tasks;

import com.galviren.yqm.net.result.DeviceChannelResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.ui.video.YsyVideoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The backend's lookup of the camera by serial number; it fills the activity's device field that
 * other handlers read.
 */
public final class DeviceSnCallback implements Callback<DeviceChannelResult> {
    public final YsyVideoActivity activity;

    public DeviceSnCallback(YsyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<DeviceChannelResult> call, Response<DeviceChannelResult> response) {
        // The spinner is closed first on every path through this method.
        activity.dismissLoading();
        DeviceChannelResult result = response.body();
        // Retrofit gives a null body for an unsuccessful HTTP status. That case, missing data and
        // an empty list all show the same toast and leave activity.device unchanged.
        if (result == null || result.getData() == null || result.getData().isEmpty()) {
            activity.toast("查询设备详情失败");
            return;
        }
        // Only the first channel is used; any further entries are ignored.
        PatrolResult.ContentBean.MonitorDeviceDtosBean device = result.getData().get(0);
        activity.device = device;
        // A null location name leaves the label with whatever text it already had.
        if (device.getLocationName() != null) {
            activity.locateText.setText(device.getLocationName());
        }
    }

    @Override
    public void onFailure(Call<DeviceChannelResult> call, Throwable t) {
        // A network or parsing failure shows the same toast as an empty answer and leaves device
        // unchanged.
        activity.dismissLoading();
        activity.toast("查询设备详情失败");
    }
}
