package callback;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.video.DeviceInfoActivity;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceFormatCallback;

/** A TP-Link device's SD card format: when it ends the device's status is reported. */
public final class FormatCallback implements DeviceFormatCallback {
    public final DeviceInfoActivity activity;

    public FormatCallback(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequest() {
    }

    @Override
    public void onProgress(int formatProgress) {
    }

    @Override
    public void onFinish(int errorCode) {
        activity.dismissLoading();
        // 162 ends a format as a success does (the card's status read after the request).
        if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode) && errorCode != 162) {
            activity.toast(SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode));
            return;
        }
        activity.toast(activity.getString(R.string.completed_format));
        DeviceInfoActivity.reportDeviceStatus(activity);
        activity.setFormatButton(false, false);
    }
}
