package callback;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.tools.LogUtils;

/** A device status report; nothing waits for it, so its answer is only logged. */
public final class ReportStatusCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        LogUtils.log("reportStatus " + result.getCode() + " " + result.getMessage());
    }

    @Override
    public void onResponseFailure(String message) {
        LogUtils.log("reportStatus " + message);
    }
}
