/*
 * The store labels a store task includes, one chip each.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.QueryGroupResult;

/**
 * Shows only each label's name, in the item_task_text layout; the adapter sets no click listener
 * itself.
 */
public class LabelAdapter extends BaseQuickAdapter<QueryGroupResult.MissionIncludeLabelDtosBean, BaseViewHolder> {

    public LabelAdapter() {
        super(R.layout.item_task_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryGroupResult.MissionIncludeLabelDtosBean item) {
        helper.setText(R.id.tv_name, item.getIncludeLabelName());
    }
}
