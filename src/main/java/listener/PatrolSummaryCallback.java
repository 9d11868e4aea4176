/*
 * Handles the reply to the home page's patrol summary request for MainFragment. Both outcomes
 * first hide the loading indicator. Then either a toast shows the server message (or the
 * query_fail string when that message is empty), or the problem and workload adapters get the new
 * lists.
 */
package listener;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DataSummaryPatrolResult;
import com.galviren.yqm.ui.fragment.MainFragment;

/**
 * The home page's patrol summary of the period: the most frequent problems and each person's
 * workload fill their lists.
 */
public final class PatrolSummaryCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<DataSummaryPatrolResult>> {
    public final MainFragment fragment;

    public PatrolSummaryCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<DataSummaryPatrolResult> result) {
        fragment.dismissLoading();
        // A reply that arrives but reports failure or carries no data is handled like a network
        // failure, so both adapters keep their old lists.
        if (!result.isSuccess() || result.getData() == null) {
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.query_fail) : result.getMessage());
            return;
        }
        fragment.problemAdapter.setNewData(result.getData().getFrequentProblemRank());
        fragment.workloadAdapter.setNewData(result.getData().getPersonWorkloadData());
    }

    @Override
    public void onResponseFailure(String message) {
        fragment.dismissLoading();
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.query_fail) : message);
    }
}
