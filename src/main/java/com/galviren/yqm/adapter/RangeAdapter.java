/*
 * The areas a store task covers, one path per row.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.QueryGroupResult;

public class RangeAdapter extends BaseQuickAdapter<QueryGroupResult.MissionGroupPathDtosBean, BaseViewHolder> {

    public RangeAdapter() {
        // Shares the item_task_text layout, which StoreTaskStepAdapter also inflates for its add
        // button.
        super(R.layout.item_task_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryGroupResult.MissionGroupPathDtosBean item) {
        // Each bind overwrites tv_name with getAreaPath, so a recycled row only ever shows the
        // current item's path.
        helper.setText(R.id.tv_name, item.getAreaPath());
    }
}
