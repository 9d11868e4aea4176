/*
 * The server's answer to a device replaced by a scanned one on the installation audit: done, the
 * confirmation closes; refused, its message is shown.
 */
package callback;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.installationAudit.InstallationAuditDetailActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public final class DeleteDeviceCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final InstallationAuditDetailActivity activity;
    public final QMUIDialog dialog;

    public DeleteDeviceCallback(InstallationAuditDetailActivity activity, QMUIDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        if (result.isSuccess()) {
            dialog.dismiss();
        }
        activity.toast(result.getMessage());
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
    }
}
