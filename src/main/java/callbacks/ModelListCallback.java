/*
 * Answer to the templates asked for by InspectionTemplateActivity2: they fill its template dialog,
 * the one named by modelId (else the first) is taken and its items are loaded.
 */
package callbacks;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.ui.offline.InspectionTemplateActivity2;

import java.util.List;

public final class ModelListCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<EvaluationModelResult.DataBean>> {
    public final InspectionTemplateActivity2 activity;

    public ModelListCallback(InspectionTemplateActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<EvaluationModelResult.DataBean> result) {
        activity.dismissLoading();
        // A refused answer, or one without data or content, shows the server's message, or the
        // request-failed text when that is empty, and leaves the activity's models untouched.
        if (!result.isSuccess() || result.getData() == null || result.getData().getContent() == null) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        List<EvaluationModelResult.DataBean.ContentBean> models = result.getData().getContent();
        // The list is stored even when it is empty, so an empty answer replaces the earlier
        // templates before the no-template message is shown.
        activity.models = models;
        if (models.isEmpty()) {
            activity.toast(activity.getString(R.string.string_no_model));
            return;
        }
        // The loop starts from DEFAULT_INDEX and keeps the last match, not the first: with
        // template ids A, B, A and modelId A, currentPosition ends at 2. With no match,
        // DEFAULT_INDEX itself is the index, so it must lie within the list.
        activity.currentPosition = InspectionTemplateActivity2.DEFAULT_INDEX;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getEvaluationModelId().equals(activity.modelId)) {
                activity.currentPosition = i;
            }
        }
        activity.loadModelItems(models.get(activity.currentPosition).getEvaluationModelId());
    }

    @Override
    public void onResponseFailure(String message) {
        // After the base class's handling the loading dialog closes, and the message is shown, or
        // the request-failed text when the message is empty.
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
