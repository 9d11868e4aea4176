/*
 * The store tasks that are running: mission name, period and how many stores finished today.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreTaskPlan;

public class StoreTaskAdapter extends BaseQuickAdapter<StoreTaskPlan.ContentBean, BaseViewHolder> {

    public StoreTaskAdapter() {
        super(R.layout.item_store_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreTaskPlan.ContentBean item) {
        helper.setText(R.id.tv_name, item.getMissionName());
        // Begin and end are joined by "——", e.g. "A" and "B" give "A——B"; a null time prints as
        // "null" through string concatenation.
        helper.setText(R.id.tv_time, item.getTaskBeginTime() + "——" + item.getTaskEndTime());
        // Completed today over total stores, e.g. 3 and 10 give "3/10".
        helper.setText(R.id.tv_status, item.getToDayCompleteCount() + "/" + item.getStoreCount());
    }
}
