/*
 * The installation audit's revocation of the store's last submission: done, the revoke button
 * goes (there is nothing more to revoke); refused, its message is shown.
 */
package callback;

import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.installationAudit.InstallationAuditDetailActivity;

public final class RevokeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final InstallationAuditDetailActivity activity;

    public RevokeCallback(InstallationAuditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(result.getMessage());
            return;
        }
        activity.toast(activity.getString(R.string.audit_revoked));
        activity.findViewById(R.id.tv_submission).setVisibility(View.GONE);
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
    }
}
