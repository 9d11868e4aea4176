package callback;

import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.UpdateLocationBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.video.DeviceInfoActivity;

import dialog.LocationPickerDialog;

/** The location picked on the device page is saved for the camera, then shown. */
public final class LocationSelectCallback implements LocationPickerDialog.OnSelectListener {
    public final DeviceInfoActivity activity;

    public LocationSelectCallback(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(final DeviceLocation.DataBean location) {
        activity.showLoading();
        UpdateLocationBody body = new UpdateLocationBody(activity.device.getMonitorId(),
                location.getDeviceLocationId(), AppConfig.companyId, activity.device.getChannelNo());
        RetrofitManager.instance(true).updateLocationById(body).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult>() {
            @Override
            public void onResponseSuccess(BaseCodeResult result) {
                activity.dismissLoading();
                if (!result.isSuccess()) {
                    activity.toast(result.getMessage());
                    return;
                }
                activity.device.setLocationId(location.getDeviceLocationId());
                activity.device.setLocationName(location.getLocation());
                ((TextView) activity.findViewById(R.id.tv_monitoring_location)).setText(location.getLocation());
            }

            @Override
            public void onResponseFailure(String message) {
                activity.dismissLoading();
                activity.toast(message);
            }
        });
    }
}
