/*
 * With the EZ cloud signed in, a typed-in device is confirmed online there rather than on the
 * server (off the main thread): online, it goes to registration; otherwise (or unknown) its Wi-Fi
 * is set up first.
 */
package deviceadd;

import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.connect.ManualInputFragment;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

public final class ConfirmDeviceTask implements Runnable {
    public final ManualInputFragment fragment;
    public final ScanResult scanResult;

    public ConfirmDeviceTask(ManualInputFragment fragment, ScanResult scanResult) {
        this.fragment = fragment;
        this.scanResult = scanResult;
    }

    @Override
    public void run() {
        boolean online = false;
        try {
            EZDeviceInfo info = EZOpenSDK.getInstance().getDeviceInfo(scanResult.getSn());
            online = info != null && info.getStatus() == 1;
        } catch (BaseException e) {
            LogUtils.error(e);
        }
        final String next = online ? "1" : "2";
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> fragment.navigateNext(scanResult, next));
        }
    }
}
