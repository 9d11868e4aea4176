package callback;

import com.galviren.yqm.ui.video.DeviceInfoActivity;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A TP-Link device's settings loaded from the cloud SDK for the device page: the device bean is
 * kept for the flip and format requests, then its SD card is read (this callback hears that answer
 * too) and shown as storage state 1 with used and total space, or 0 without a card.
 */
public final class DeviceSettingCallback implements Function1<Integer, Unit> {
    public final DeviceInfoActivity activity;
    public final String deviceIndex;
    /** False until the settings are loaded; the next answer is the SD card's. */
    public boolean loaded;

    public DeviceSettingCallback(DeviceInfoActivity activity, String deviceIndex) {
        this.activity = activity;
        this.deviceIndex = deviceIndex;
    }

    @Override
    public Unit invoke(Integer code) {
        SMBCloudSDKContext sdk = SMBCloudSDKContext.INSTANCE;
        if (!sdk.isRequestSuccess(code)) {
            activity.dismissLoading();
            activity.showStorageState(3, "", "");
            activity.toast(sdk.getErrorCodeMessage(code));
            return Unit.INSTANCE;
        }
        if (!loaded) {
            loaded = true;
            activity.cloudDeviceInfo = sdk.devGetDeviceInfoBean(deviceIndex, true);
            sdk.devReqGetSDInfo(sdk.getLifecycleScope(activity), activity.cloudDeviceInfo, activity.storageBean, this);
            return Unit.INSTANCE;
        }
        activity.dismissLoading();
        if (activity.storageBean.getDeviceStorageInfo().isEmpty()) {
            activity.showStorageState(0, "", "");
            return Unit.INSTANCE;
        }
        DeviceStorageInfo card = activity.storageBean.getDeviceStorageInfo().get(0);
        activity.cloudDeviceIndex = card.getDiskName();
        long gb = 1024L * 1024 * 1024;
        activity.showStorageState(1, String.valueOf(card.getTotalSpace() / gb),
                String.valueOf((card.getTotalSpace() - card.getFreeSpace()) / gb));
        activity.setFormatButton(true, true);
        return Unit.INSTANCE;
    }
}
