/*
 * The store tasks that have ended: mission name, period and who released them.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreTaskPlan;

public class TaskPlanAdapter extends BaseQuickAdapter<StoreTaskPlan.ContentBean, BaseViewHolder> {

    public TaskPlanAdapter() {
        // Reuses the row layout of TaskContractorAdapter, so the same three views tv_name, tv_time
        // and tv_status carry this adapter's fields.
        super(R.layout.item_store_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreTaskPlan.ContentBean item) {
        helper.setText(R.id.tv_name, item.getMissionName());
        helper.setText(R.id.tv_time, item.getBeginTime() + "——" + item.getEndTime());
        // The status slot of the shared layout shows who released the task here, not a completion
        // status.
        helper.setText(R.id.tv_status, item.getReleaseBy());
    }
}
