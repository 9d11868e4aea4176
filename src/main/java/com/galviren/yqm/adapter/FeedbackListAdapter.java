/*
 * Shows one row per store task waiting for feedback: its mission name, and its begin and end times
 * joined by a long dash, such as "08:00——18:00". The status text is cleared on every bind, so
 * recycled rows carry none over.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreTaskResult;

/**
 * The store tasks waiting for the user's feedback: mission name and the feedback window.
 */
public class FeedbackListAdapter extends BaseQuickAdapter<StoreTaskResult.ContentBean, BaseViewHolder> {

    public FeedbackListAdapter() {
        super(R.layout.item_store_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreTaskResult.ContentBean item) {
        helper.setText(R.id.tv_name, item.getMissionName());
        helper.setText(R.id.tv_time, item.getTaskBeginTime() + "——" + item.getTaskEndTime());
        helper.setText(R.id.tv_status, "");
    }
}
