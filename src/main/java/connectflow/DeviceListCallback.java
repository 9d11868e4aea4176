/*
 * After an LC device's verify code was updated on the server: its record, looked up by serial,
 * opens its live view (LcVideoActivity) and the connect flow ends; a device the server doesn't
 * list yet is looked up again.
 */
package connectflow;

import android.content.Intent;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.MonitorDeviceResult;
import com.galviren.yqm.ui.connect.ConnectFragment;
import com.galviren.yqm.ui.video.LcVideoActivity;

import java.util.List;

public final class DeviceListCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<MonitorDeviceResult.DataBean>>> {
    public final ConnectFragment fragment;

    public DeviceListCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<MonitorDeviceResult.DataBean>> result) {
        if (fragment.activity == null || fragment.activity.isDestroyed()) {
            return;
        }
        if (!result.isSuccess() || result.getData() == null || result.getData().isEmpty()) {
            fragment.delayedStatusCheck();
            return;
        }
        MonitorDeviceResult.DataBean device = result.getData().get(0);
        fragment.saveRegisterBody(fragment.activity.scanResult);
        fragment.handler.removeCallbacks(fragment.timeoutTask);
        fragment.dismissLoading();
        Intent intent = new Intent(fragment.activity, LcVideoActivity.class);
        intent.putExtra("SN", fragment.activity.scanResult.getSn());
        intent.putExtra("SC", fragment.activity.scanResult.getSc());
        intent.putExtra("DEVICE", device.getDeviceName());
        intent.putExtra("Status", String.valueOf(device.getStatus()));
        intent.putExtra("reverseStatus", device.getReverseStatus());
        fragment.startActivity(intent);
        fragment.activity.finish();
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.delayedStatusCheck();
    }
}
