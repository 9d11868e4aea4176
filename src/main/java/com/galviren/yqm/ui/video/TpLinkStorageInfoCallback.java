/*
 * The camera's storage as TpLinkVideoActivity asked for it: the storage line shows the card's free
 * and total space (or that there is no card); a failed read is told only when the user asked
 * (popup).
 */
package com.galviren.yqm.ui.video;

import com.galviren.yqm.R;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageInfo;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Gets only the SDK's result code; the storage itself is read from activity.storageBean.
 */
public final class TpLinkStorageInfoCallback implements Function1<Integer, Unit> {
    public final TpLinkVideoActivity activity;
    public final boolean popup;
    public final SMBCloudSDKDeviceInfoBean device;

    public TpLinkStorageInfoCallback(TpLinkVideoActivity activity, boolean popup, SMBCloudSDKDeviceInfoBean device) {
        this.activity = activity;
        this.popup = popup;
        this.device = device;
    }

    @Override
    public Unit invoke(Integer code) {
        SMBCloudSDKContext sdk = SMBCloudSDKContext.INSTANCE;
        activity.dismissLoading();
        // Loading closes first, then a finishing activity gets no view changes.
        if (activity.isFinishing()) {
            return Unit.INSTANCE;
        }
        // On a failed code the storage line keeps whatever text it had.
        if (!sdk.isRequestSuccess(code)) {
            if (popup) {
                activity.toast(sdk.getErrorCodeMessage(code));
            }
            return Unit.INSTANCE;
        }
        if (activity.storageBean.getDeviceStorageInfo().isEmpty()) {
            activity.tv_format.setText(R.string.tp_storage_none);
            if (popup) {
                activity.toast(activity.getString(R.string.tp_storage_none));
            }
            return Unit.INSTANCE;
        }
        // Only the first storage entry is shown.
        DeviceStorageInfo info = activity.storageBean.getDeviceStorageInfo().get(0);
        // Bytes divided by 1048576 and then 1024 give GiB, e.g. 32212254720 bytes shows as 30.0.
        activity.tv_format.setText(activity.getString(R.string.tp_storage_space,
            info.getFreeSpace() / 1048576.0 / 1024.0, info.getTotalSpace() / 1048576.0 / 1024.0));
        return Unit.INSTANCE;
    }
}
