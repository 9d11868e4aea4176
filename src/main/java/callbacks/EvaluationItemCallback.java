/*
 * Answer to the items of the template InspectionTemplateActivity switched to: they replace its
 * list and are grouped again.
 */
package callbacks;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.ui.offline.InspectionTemplateActivity;

import java.util.List;

public final class EvaluationItemCallback extends RetrofitManager.SimpleCallback<List<EvaluationResult>> {
    public final InspectionTemplateActivity activity;

    public EvaluationItemCallback(InspectionTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(List<EvaluationResult> items) {
        activity.dismissLoading();
        // The answer replaces the old list as is, with no null or empty check; groupEvaluations
        // regroups from this field, so the assignment must come before it.
        activity.evaluationList = items;
        activity.groupEvaluations();
    }

    @Override
    public void onResponseFailure(String message) {
        // After the base class's handling the loading dialog closes and the current list stays as
        // it was; an empty or null message falls back to the request-failed text.
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
