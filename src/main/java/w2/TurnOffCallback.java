/*
 * The server's answer to the monitor screen's switch of the camera's video encryption (on or off):
 * done, the user is told; refused, its message is shown.
 */
package w2;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.installationAudit.InstallationMonitorActivity;

public final class TurnOffCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<Object>> {
    public final InstallationMonitorActivity activity;

    public TurnOffCallback(InstallationMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<Object> result) {
        activity.dismissLoading();
        activity.toast(result.isSuccess() ? activity.getString(R.string.audit_encryption_switched) : result.getMessage());
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
    }
}
