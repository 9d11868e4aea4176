/*
 * Fills StoreImproveContentActivity with the correction histories of its record. Where the user
 * may submit, each history gets a new round to write, holding only the "seat" add button, which
 * the screen fills with pictures before the submit is enabled.
 */
package callback;

import android.text.TextUtils;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.ImproveItemResult;
import com.galviren.yqm.ui.StoreTask.StoreImproveContentActivity;

import java.util.ArrayList;
import java.util.List;

public final class HistoryCallback extends RetrofitManager.SimpleCallback<BaseResult<List<ImproveItemResult.HistoryListBean>>> {
    public final StoreImproveContentActivity activity;

    public HistoryCallback(StoreImproveContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseResult<List<ImproveItemResult.HistoryListBean>> result) {
        activity.dismissLoading();
        // A refused request or missing data leaves the adapter untouched and skips
        // updateSubmitState.
        if (!result.isSuccess() || result.getData() == null) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.http_code_error) : result.getMessage());
            return;
        }
        // Whether the user may write is read from the submit button's visibility, so the screen
        // must set that button before this answer arrives; a button shown later gets no new
        // rounds.
        boolean writable = activity.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE;
        for (ImproveItemResult.HistoryListBean history : result.getData()) {
            // A history without an item list gets an empty one, so neither the add below nor the
            // adapter meets null.
            if (history.getHistoryItemList() == null) {
                history.setHistoryItemList(new ArrayList<>());
            }
            // Each history gets one extra round per response; for example, histories with 2 and 0
            // rounds become 3 and 1 when writable.
            if (writable) {
                ImproveItemResult.HistoryListBean.HistoryItemListBean round = new ImproveItemResult.HistoryListBean.HistoryItemListBean();
                List<ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean> pictures = new ArrayList<>();
                ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean seat = new ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean();
                // The seat has only its type set and no picture path.
                seat.setType("seat");
                pictures.add(seat);
                round.setPictureList(pictures);
                history.getHistoryItemList().add(round);
            }
        }
        // The new rounds are in place before setItems, and updateSubmitState runs after it, so the
        // submit state accounts for the rounds just added.
        activity.adapter.setItems(result.getData());
        activity.updateSubmitState();
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.http_code_error) : message);
    }
}
