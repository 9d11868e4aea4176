/*
 * The correction rounds of a task item: item name, when the round was made and its status.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.ImproveItemResult;

public class ImproveHistoryAdapter extends BaseQuickAdapter<ImproveItemResult.HistoryListBean, BaseViewHolder> {

    public ImproveHistoryAdapter() {
        super(R.layout.item_store_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImproveItemResult.HistoryListBean item) {
        helper.setText(R.id.tv_name, item.getMissionItemName());
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_status, item.getStatus());
    }
}
