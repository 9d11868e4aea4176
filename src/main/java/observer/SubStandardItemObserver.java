/*
 * Answer to the sub-standard items asked for by OrderQuestionSearchActivity: the items fill the
 * list, those the caller had chosen already ticked.
 */
package observer;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.SubStandardResult;
import com.galviren.yqm.ui.mxorder.OrderQuestionSearchActivity;

import java.util.List;

public final class SubStandardItemObserver extends RetrofitManager.SimpleCallback<SubStandardResult> {
    public final OrderQuestionSearchActivity activity;

    public SubStandardItemObserver(OrderQuestionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(SubStandardResult result) {
        activity.dismissLoading();
        // Only the code "200" with non-null data counts as success; a null code, any other code or
        // missing data shows the server's message, and the list is left as it was.
        if (!"200".equals(result.getCode()) || result.getData() == null) {
            activity.toast(result.getMessage());
            return;
        }
        List<SubStandardResult.DataBean> items = result.getData();
        // Items are matched to the earlier choices by id. For items with ids 1, 2, 3 and a chosen
        // item with id 2, only item 2 is ticked. An item with a null id is never ticked, and
        // nothing is unticked here. A null selectedList leaves every item's check as it came.
        if (activity.selectedList != null) {
            for (SubStandardResult.DataBean item : items) {
                for (SubStandardResult.DataBean chosen : activity.selectedList) {
                    if (item.getId() != null && item.getId().equals(chosen.getId())) {
                        item.setCheck(true);
                    }
                }
            }
        }
        // The adapter gets the same item objects the loop ticked, so the ticks show in the list.
        activity.adapter.setNewData(items);
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        // A null or empty failure message falls back to the request_failed text.
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
