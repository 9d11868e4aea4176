package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DeviceLocationResult;

/**
 * The titles of a pager's pages in a row; the title at selectedPosition is marked.
 */
public class StoreTitleAdapter extends BaseQuickAdapter<DeviceLocationResult.DataBean, BaseViewHolder> {
    public int selectedPosition = 0;

    public StoreTitleAdapter() {
        super(R.layout.item_store_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceLocationResult.DataBean item) {
        helper.setText(R.id.tv_page_title, item.getLabel());
        helper.getView(R.id.tv_page_title).setSelected(helper.getAdapterPosition() == selectedPosition);
    }
}
