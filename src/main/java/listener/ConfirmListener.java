/*
 * One confirmation listener shared by several screens, told apart by the kind each caller passes:
 * 2 is the draft box's "clear all": every draft of the account is deleted and the list loads again;
 * 4 is an item chosen in the offline template page's overview: its list scrolls to it.
 */
package listener;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.ui.evaluation.DraftActivity;
import com.galviren.yqm.ui.offline.InspectionTemplateActivity2;

import dialog.ConfirmDialog;
import dialogs.EvaluationDetailDialog;

public final class ConfirmListener implements ConfirmDialog.ConfirmCallback, EvaluationDetailDialog.OnItemSelectListener {
    public final int kind;
    public final Object target;

    public ConfirmListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemSelected(EvaluationResult result) {
        if (kind == 4) {
            ((InspectionTemplateActivity2) target).scrollToEvaluation(result);
        }
    }

    @Override
    public void onConfirm() {
        if (kind == 2) {
            DraftActivity activity = (DraftActivity) target;
            activity.showLoading();
            RetrofitManager.instance(true).clearAllDraft().enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<Boolean>>() {
                @Override
                public void onResponseFailure(String message) {
                    super.onResponseFailure(message);
                    activity.dismissLoading();
                    activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.get_draft_failed) : message);
                }

                @Override
                public void onResponseSuccess(BaseCodeResult<Boolean> result) {
                    activity.dismissLoading();
                    activity.pageIndex = DraftActivity.FIRST_PAGE_INDEX;
                    activity.loadDrafts();
                }
            });
        }
    }
}
