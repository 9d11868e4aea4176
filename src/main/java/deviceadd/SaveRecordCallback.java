/*
 * The server's confirmation that a typed-in device is online (confirm): confirmed, it goes to
 * registration; otherwise its Wi-Fi is set up first.
 */
package deviceadd;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.connect.ManualInputFragment;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;

public final class SaveRecordCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final ManualInputFragment fragment;
    public final ScanResult scanResult;

    public SaveRecordCallback(ManualInputFragment fragment, ScanResult scanResult) {
        this.fragment = fragment;
        this.scanResult = scanResult;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        fragment.navigateNext(scanResult, result.isSuccess() ? "1" : "2");
    }
}
