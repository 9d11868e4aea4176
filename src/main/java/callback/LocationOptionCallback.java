/*
 * Answer of locationOption on the screens that register a camera at a location: the choices are
 * kept on the screen. A load the user asked for (tag "2") goes on to the location picker.
 */
package callback;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.ui.deice.TransferDeviceActivity;

public final class LocationOptionCallback extends RetrofitManager.SimpleCallback<DeviceLocation> {
    public final TransferDeviceActivity activity;
    public final String tag;

    public LocationOptionCallback(TransferDeviceActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onResponseSuccess(DeviceLocation result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(result.getMessage());
            return;
        }
        activity.locations.clear();
        if (result.getData() != null) {
            activity.locations.addAll(result.getData());
        }
        if ("2".equals(tag)) {
            activity.pickLocation(tag);
        }
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(message);
    }
}
