/*
 * The callbacks of the correction list (ImproveContentAdapter).
 */
package com.galviren.yqm.adapter;

import com.galviren.yqm.net.result.ImproveItemResult;

public final class ImproveItemCallbacks {

    private ImproveItemCallbacks() {
    }

    /** A picture of a history was tapped (the "seat" one adds a picture), or one was deleted. */
    public interface ImproveItemCallback {
        void onPictureClick(ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean item,
                            ImproveItemResult.HistoryListBean historyListBean);

        void onDelete();
    }
}
