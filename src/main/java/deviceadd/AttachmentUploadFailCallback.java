/*
 * ManualInputFragment's lookup of a typed-in device by serial (bySn): a device the server sees
 * online ("1" or "4") is confirmed online (ManualInputFragment.confirmDevice) before it is
 * registered; any other device first gets its Wi-Fi set up (the Wi-Fi step).
 */
package deviceadd;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SnResult;
import com.galviren.yqm.ui.connect.ConnectActivity;
import com.galviren.yqm.ui.connect.ManualInputFragment;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;

public final class AttachmentUploadFailCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<SnResult.DataBean>> {
    public final ManualInputFragment fragment;
    public final ConnectActivity activity;
    public final ScanResult scanResult;

    public AttachmentUploadFailCallback(ManualInputFragment fragment, ConnectActivity activity, ScanResult scanResult) {
        this.fragment = fragment;
        this.activity = activity;
        this.scanResult = scanResult;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<SnResult.DataBean> result) {
        fragment.dismissLoading();
        if (!result.isSuccess() || result.getData() == null) {
            fragment.toast(result.getMessage());
            return;
        }
        String status = result.getData().getStatus();
        if ("1".equals(status) || "4".equals(status)) {
            ManualInputFragment.confirmDevice(fragment, scanResult);
        } else {
            fragment.navigateNext(scanResult, "2");
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.dismissLoading();
    }
}
