/*
 * Shows each dictionary entry's label as a tab title and selects the title whose adapter position
 * equals selectedPosition. The mark only moves once rows are rebound, so a caller must notify
 * after changing that field.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DictDetailResult;

/**
 * The to-do page's tab titles in a row; the title at selectedPosition is marked.
 */
public class TitleAdapter extends BaseQuickAdapter<DictDetailResult.ContentBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first title is marked until a caller changes it.
     */
    public int selectedPosition = 0;

    public TitleAdapter() {
        super(R.layout.item_store_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, DictDetailResult.ContentBean item) {
        helper.setText(R.id.tv_page_title, item.getLabel());
        helper.getView(R.id.tv_page_title).setSelected(helper.getAdapterPosition() == selectedPosition);
    }
}
