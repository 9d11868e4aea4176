/*
 * A store's finished tasks: mission name and the period the task ran.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreTaskResult;

public class StoreTaskHistoryAdapter extends BaseQuickAdapter<StoreTaskResult.ContentBean, BaseViewHolder> {

    public StoreTaskHistoryAdapter() {
        // Shares item_store_task with StoreTaskAdapter and StoreRecordAdapter and fills the same
        // three views.
        super(R.layout.item_store_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreTaskResult.ContentBean item) {
        helper.setText(R.id.tv_name, item.getMissionName());
        // Joined like StoreTaskAdapter's period: "A" and "B" give "A——B".
        helper.setText(R.id.tv_time, item.getBeginTime() + "——" + item.getEndTime());
        // The status slot of the shared layout carries getReleaseBy.
        helper.setText(R.id.tv_status, item.getReleaseBy());
    }
}
