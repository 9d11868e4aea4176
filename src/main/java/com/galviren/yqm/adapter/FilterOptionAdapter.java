package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DictDetailResult;

/**
 * The options of one filter, one chip each; the option at selectedPosition is marked and its value
 * is the filter's value.
 */
public class FilterOptionAdapter extends BaseQuickAdapter<DictDetailResult.ContentBean, BaseViewHolder> {
    public int selectedPosition = 0;

    public FilterOptionAdapter() {
        super(R.layout.item_filter_option);
    }

    /** The value of the chosen option, or "" when there is none. */
    public String getSelectedValue() {
        DictDetailResult.ContentBean option = getItem(selectedPosition);
        return option == null || option.getValue() == null ? "" : option.getValue();
    }

    @Override
    protected void convert(BaseViewHolder helper, DictDetailResult.ContentBean item) {
        helper.setText(R.id.tv_option, item.getLabel());
        helper.getView(R.id.tv_option).setSelected(helper.getAdapterPosition() == selectedPosition);
    }
}
