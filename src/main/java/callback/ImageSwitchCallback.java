/*
 * Ends one request that changes a device's image mode. The loading indicator closes first, and
 * activity.switchMode changes only when the SDK reports success, so it keeps the last mode the
 * device accepted.
 */
package callback;

import android.widget.Switch;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.video.DeviceInfoActivity;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A TP-Link device's picture flip set to mode: kept on success, the switch put back on failure. */
public final class ImageSwitchCallback implements Function1<Integer, Unit> {
    public final DeviceInfoActivity activity;
    /**
     * The requested mode. It is copied into activity.switchMode only on success; on failure the
     * switch is reset from the old switchMode, where non-zero means checked.
     */
    public final int mode;

    public ImageSwitchCallback(DeviceInfoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Unit invoke(Integer code) {
        activity.dismissLoading();
        if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(code)) {
            activity.switchMode = mode;
        } else {
            ((Switch) activity.findViewById(R.id.switch_tv)).setChecked(activity.switchMode != 0);
            activity.toast(SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(code));
        }
        return Unit.INSTANCE;
    }
}
