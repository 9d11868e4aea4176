/*
 * The plan items of a store task: name and remark of each item.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreTaskResult;

/**
 * Plain list adapter with no click handling of its own; a tap does nothing unless a screen sets a
 * listener on it.
 */
public class PlanItemAdapter extends BaseQuickAdapter<StoreTaskResult.ContentBean.PlanModelItemsBean, BaseViewHolder> {

    public PlanItemAdapter() {
        super(R.layout.item_mission_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreTaskResult.ContentBean.PlanModelItemsBean item) {
        helper.setText(R.id.tv_name, item.getItemName());
        helper.setText(R.id.tv_remark, item.getRemark());
        // The status view is cleared on every bind, so a recycled row never keeps status text from
        // an earlier item.
        helper.setText(R.id.tv_status, "");
    }
}
