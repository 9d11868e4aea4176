package callback;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.tools.LogUtils2;

/** A device status report; nothing waits for it, so its answer is only logged. */
public final class ReportStatusCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        LogUtils2.log("reportStatus " + result.getCode() + " " + result.getMessage());
    }

    @Override
    public void onResponseFailure(String message) {
        LogUtils2.log("reportStatus " + message);
    }
}
