package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;

/**
 * The home page's rectification figures beside the chart: each row a label, a count and its rate
 * ({label, count, rate}).
 */
public class RectificationAdapter extends BaseQuickAdapter<String[], BaseViewHolder> {

    public RectificationAdapter() {
        super(R.layout.item_summary_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, String[] item) {
        helper.setText(R.id.tv_row_name, item[0]);
        helper.setText(R.id.tv_row_value, item[1] + " (" + item[2] + ")");
    }
}
