/*
 * The TP-Link cloud's answer about a device (online or not), for two steps of the connect flow:
 * kind 0, ManualInputFragment (a device typed in by id): an online device goes straight to
 * registration, another one to the Wi-Fi setup; kind 1, AcousticWaveFragment (after the Wi-Fi
 * sound): an online device goes to registration, otherwise the user is told it is not online yet.
 */
package connectflow;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.connect.AcousticWaveFragment;
import com.galviren.yqm.ui.connect.ConnectActivity;
import com.galviren.yqm.ui.connect.ManualInputFragment;
import com.jaltatia.smbcloudsdk.bean.DeviceAddStatus;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;

import base.BaseFragment;

public final class StatusResultCallback {
    public final int kind;
    public final BaseFragment fragment;
    public final ScanResult scanResult;

    public StatusResultCallback(int kind, BaseFragment fragment, ScanResult scanResult) {
        this.kind = kind;
        this.fragment = fragment;
        this.scanResult = scanResult;
    }

    public void onResult(int errorCode, DeviceAddStatus status) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.dismissLoading();
        if (errorCode != 0 || status == null) {
            fragment.toast(fragment.getString(R.string.device_status_failed) + " " + errorCode);
            return;
        }
        if (kind == 0) {
            ((ManualInputFragment) fragment).navigateNext(scanResult, status.getOnline() ? "1" : "2");
        } else if (status.getOnline()) {
            ((ConnectActivity) fragment.getActivity()).switchFragment("acoustic_wave", new RegisterFragment(), "register");
        } else {
            fragment.toast(fragment.getString(R.string.device_not_online));
        }
    }
}
