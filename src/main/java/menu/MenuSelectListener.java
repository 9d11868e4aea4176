/*
 * A location picked for a YsyVideoActivity's camera: sent to the backend, and shown once it is
 * kept.
 */
package menu;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.UpdateLocationBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.video.YsyVideoActivity;

import dialog.LocationPickerDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both the picker's listener and the Retrofit callback of the update that the pick starts,
 * so the picked location is kept in a field between the two calls.
 */
public final class MenuSelectListener implements LocationPickerDialog.OnSelectListener, Callback<BaseCodeResult> {
    public final YsyVideoActivity activity;
    /**
     * Set by onSelect and read in onResponse. A second pick before the reply replaces it, and the
     * reply is then shown with the latest pick.
     */
    private DeviceLocation.DataBean picked;

    public MenuSelectListener(YsyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(DeviceLocation.DataBean location) {
        picked = location;
        UpdateLocationBody body = new UpdateLocationBody();
        body.setMonitorId(activity.monitorId);
        body.setLocationId(location.getDeviceLocationId());
        body.setCompanyId(AppConfig.companyId);
        // A screen without a device sends channel "1".
        body.setChannelNo(activity.device == null ? "1" : activity.device.getChannelNo());
        activity.showLoading();
        // Passing this makes onResponse or onFailure the next step, and Retrofit on Android runs
        // those on the main thread.
        RetrofitManager.instance(true).updateLocationById(body).enqueue(this);
    }

    @Override
    public void onResponse(Call<BaseCodeResult> call, Response<BaseCodeResult> response) {
        activity.dismissLoading();
        BaseCodeResult result = response.body();
        // A missing body (for example, a non-2xx status) and a false isSuccess both fall to the
        // else branch, so the label and the device keep the old location.
        if (result != null && result.isSuccess()) {
            activity.locateText.setText(picked.getLocation());
            // device may be null; the label above is updated either way.
            if (activity.device != null) {
                activity.device.setLocationId(picked.getDeviceLocationId());
                activity.device.setLocationName(picked.getLocation());
            }
        } else {
            activity.toast(result == null ? "修改失败" : result.getMessage());
        }
    }

    @Override
    public void onFailure(Call<BaseCodeResult> call, Throwable t) {
        activity.dismissLoading();
        activity.toast("修改失败");
    }
}
