package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DictDetailResult;

/**
 * The rectification figures beside the chart (home page, store statistics): each row a label, a
 * count and its rate (the dictionary row's label, dictSort and rate).
 */
public class RectificationAdapter extends BaseQuickAdapter<DictDetailResult.ContentBean, BaseViewHolder> {

    public RectificationAdapter() {
        super(R.layout.item_summary_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, DictDetailResult.ContentBean item) {
        helper.setText(R.id.tv_row_name, item.getLabel());
        helper.setText(R.id.tv_row_value, item.getDictSort() + " (" + item.getRate() + ")");
    }
}
