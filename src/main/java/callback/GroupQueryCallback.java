/*
 * Fills StoreTaskRangeFragment with the areas and labels its task covers.
 */
package callback;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.QueryGroupResult;
import com.galviren.yqm.ui.StoreTaskComment.StoreTaskRangeFragment;

public final class GroupQueryCallback extends RetrofitManager.SimpleCallback<BaseResult<QueryGroupResult>> {
    public final StoreTaskRangeFragment fragment;

    public GroupQueryCallback(StoreTaskRangeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Success needs isSuccess and non-null data; then the range list gets the mission's group
     * paths and the label list its included labels, each replacing the adapter's previous rows.
     */
    @Override
    public void onResponseSuccess(BaseResult<QueryGroupResult> result) {
        fragment.dismissLoading();
        if (result.isSuccess() && result.getData() != null) {
            fragment.rangeAdapter.setNewData(result.getData().getMissionGroupPathDtos());
            fragment.labelAdapter.setNewData(result.getData().getMissionIncludeLabelDtos());
        } else {
            // A refused request leaves both lists as they were and shows the server message, or
            // http_code_error when the message is empty.
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.http_code_error) : result.getMessage());
        }
    }

    /**
     * A transport failure runs the base class's handling, then dismisses loading and shows the
     * same fallback text.
     */
    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.dismissLoading();
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.http_code_error) : message);
    }
}
