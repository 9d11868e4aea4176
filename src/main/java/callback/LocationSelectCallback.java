/*
 * Saves the location chosen in the picker for one camera channel, then shows the result. The
 * camera is the device page's device when that constructor was used, otherwise the audit screen's
 * selected device; exactly one of devicePage and audit is non-null. After a successful save, the
 * device page updates its device object and location label, while the audit screen only shows a
 * toast with the location name.
 */
package callback;

import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.UpdateLocationBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.installationAudit.InstallationAuditDetailActivity;
import com.galviren.yqm.ui.video.DeviceInfoActivity;

import dialog.LocationPickerDialog;

/**
 * The location picked on the device page (or for the installation audit's chosen device) is saved
 * for the camera, then shown.
 */
public final class LocationSelectCallback implements LocationPickerDialog.OnSelectListener {
    public final BaseActivity activity;
    public final DeviceInfoActivity devicePage;
    public final InstallationAuditDetailActivity audit;

    public LocationSelectCallback(DeviceInfoActivity activity) {
        this.activity = activity;
        this.devicePage = activity;
        this.audit = null;
    }

    public LocationSelectCallback(InstallationAuditDetailActivity activity) {
        this.activity = activity;
        this.devicePage = null;
        this.audit = activity;
    }

    @Override
    public void onSelect(final DeviceLocation.DataBean location) {
        activity.showLoading();
        // Both ids come from the same source, chosen by whether devicePage is set. The body pairs
        // them with the chosen location id and AppConfig.companyId.
        String monitorId = devicePage != null ? devicePage.device.getMonitorId() : audit.selectedDevice.getMonitorId();
        String channelNo = devicePage != null ? devicePage.device.getChannelNo() : audit.selectedDevice.getChannelNo();
        UpdateLocationBody body = new UpdateLocationBody(monitorId, location.getDeviceLocationId(), AppConfig.companyId, channelNo);
        RetrofitManager.instance(true).updateLocationById(body).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult>() {
            @Override
            public void onResponseSuccess(BaseCodeResult result) {
                activity.dismissLoading();
                if (!result.isSuccess()) {
                    activity.toast(result.getMessage());
                    return;
                }
                // The audit path stops here, and its selected device is not updated locally.
                if (devicePage == null) {
                    activity.toast(location.getLocation());
                    return;
                }
                // The device object is updated to match the saved location, so later reads of
                // devicePage.device return it without a reload.
                devicePage.device.setLocationId(location.getDeviceLocationId());
                devicePage.device.setLocationName(location.getLocation());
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
