/*
 * The installation audit's submission of the pictured devices: accepted, the audit screen closes
 * with OK; refused, its message is shown and the screen stays.
 */
package callback;

import android.app.Activity;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.installationAudit.InstallationAuditDetailActivity;

public final class SubmitCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final InstallationAuditDetailActivity activity;

    public SubmitCallback(InstallationAuditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(result.getMessage());
            return;
        }
        activity.toast(activity.getString(R.string.audit_submitted));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
    }
}
