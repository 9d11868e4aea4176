/*
 * Fills a screen's location list from the server's answer and, for tag "2", opens the location
 * picker right away. Each constructor takes the activity's own list by reference, so clearing and
 * refilling it here changes the list the screen uses.
 */
package callback;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.ui.MainActivity;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.deice.TransferDeviceActivity;
import com.galviren.yqm.ui.installationAudit.InstallationAuditDetailActivity;
import com.galviren.yqm.ui.video.DeviceInfoActivity;

import java.util.List;

public final class LocationOptionCallback extends RetrofitManager.SimpleCallback<DeviceLocation> {
    public final BaseActivity activity;
    /** The screen's location options, filled from the answer. */
    public final List<DeviceLocation.DataBean> locations;
    /**
     * Only "2" opens the picker. The DeviceInfoActivity and MainActivity constructors pass null,
     * so on those screens the list is only refreshed.
     */
    public final String tag;

    public LocationOptionCallback(TransferDeviceActivity activity, String tag) {
        this.activity = activity;
        this.locations = activity.locations;
        this.tag = tag;
    }

    public LocationOptionCallback(InstallationAuditDetailActivity activity, String tag) {
        this.activity = activity;
        this.locations = activity.locations;
        this.tag = tag;
    }

    public LocationOptionCallback(DeviceInfoActivity activity) {
        this.activity = activity;
        this.locations = activity.locations;
        this.tag = null;
    }

    public LocationOptionCallback(MainActivity activity) {
        this.activity = activity;
        this.locations = activity.locations;
        this.tag = null;
    }

    @Override
    public void onResponseSuccess(DeviceLocation result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(result.getMessage());
            return;
        }
        // The list is cleared before the add, so a repeated request replaces the entries instead
        // of appending to them. An answer with null data leaves the list empty.
        locations.clear();
        if (result.getData() != null) {
            locations.addAll(result.getData());
        }
        if ("2".equals(tag)) {
            // Any activity that is not the audit screen is cast to TransferDeviceActivity. Only
            // those two constructors can set a non-null tag.
            if (activity instanceof InstallationAuditDetailActivity) {
                InstallationAuditDetailActivity.chooseLocation((InstallationAuditDetailActivity) activity, tag);
            } else {
                ((TransferDeviceActivity) activity).pickLocation(tag);
            }
        }
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(message);
    }
}
