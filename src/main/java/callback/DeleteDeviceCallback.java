/*
 * The server's answer to a device replaced by a scanned one on the installation audit: done, the
 * confirmation closes and the replaced row shows the scanned serial; refused, its message is shown.
 */
package callback;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.installationAudit.InstallationAuditDetailActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public final class DeleteDeviceCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final InstallationAuditDetailActivity activity;
    public final QMUIDialog dialog;
    /** The scanned device's serial, which takes the selected row's place. */
    public final String sn;

    public DeleteDeviceCallback(InstallationAuditDetailActivity activity, QMUIDialog dialog, String sn) {
        this.activity = activity;
        this.dialog = dialog;
        this.sn = sn;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        if (result.isSuccess()) {
            dialog.dismiss();
            activity.adapter.getItem(activity.selectedPosition).setMonitorDeviceSn(sn);
            activity.adapter.notifyItemChanged(activity.selectedPosition);
        }
        activity.toast(result.getMessage());
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
    }
}
