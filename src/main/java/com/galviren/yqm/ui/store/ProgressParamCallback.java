/*
 * The construction steps (constructionProgress/all) that ProgressAddActivity's picker offers. An
 * update screen finds the step its record is at among them.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.ParamResult;

import java.util.List;

/**
 * Only fills fields on the activity; no loading indicator is dismissed here.
 */
public final class ProgressParamCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<ParamResult>>> {
    public final ProgressAddActivity activity;

    public ProgressParamCallback(ProgressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<ParamResult>> result) {
        if (!result.isSuccess()) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.err_unknown) : result.getMessage());
            return;
        }
        // Stored even when null, in which case the matching step below is skipped.
        activity.progressParams = result.getData();
        // constructionProgressId is set before this reply arrives only when an existing record is
        // being edited; otherwise no step is preselected.
        if (activity.progressParams != null && activity.constructionProgressId != null) {
            for (ParamResult param : activity.progressParams) {
                // The loop does not break, so if several steps share the id the last wins; for ids
                // "a", "b", "a" and a record at "a", the third step is selected.
                if (activity.constructionProgressId.equals(param.getId())) {
                    activity.selectedProgress = param;
                }
            }
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        // A blank message falls back to err_unknown.
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.err_unknown) : message);
    }
}
