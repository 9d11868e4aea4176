/*
 * Whether the store has a submission that can still be revoked: the revoke button shows only then.
 */
package com.galviren.yqm.ui.installationAudit;

import android.view.View;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;

public final class RevokedCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<Boolean>> {
    public final InstallationAuditDetailActivity activity;

    public RevokedCallback(InstallationAuditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<Boolean> result) {
        boolean revocable = result.isSuccess() && Boolean.TRUE.equals(result.getData());
        activity.tv_submission.setVisibility(revocable ? View.VISIBLE : View.GONE);
    }
}
