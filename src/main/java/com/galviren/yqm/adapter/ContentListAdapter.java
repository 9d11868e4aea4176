/*
 * Shows one row per store-task record: the store and mission names joined by a space in one text,
 * such as "Store A Audit", and the deadline in another. The status text is cleared on every bind,
 * so a recycled row never keeps an earlier record's status.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.ListByStatusResult;

/**
 * Store-task records of one review status ("1": to improve): the store, the mission and the
 * deadline.
 */
public class ContentListAdapter extends BaseQuickAdapter<ListByStatusResult.ContentBean, BaseViewHolder> {
    public final String status;

    public ContentListAdapter(String status) {
        super(R.layout.item_store_task);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListByStatusResult.ContentBean item) {
        helper.setText(R.id.tv_name, item.getStoreName() + " " + item.getMissionName());
        helper.setText(R.id.tv_time, item.getTaskDeadline());
        helper.setText(R.id.tv_status, "");
    }
}
