package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;

import java.util.List;

/**
 * The home page's page marks under the function grid: one dot per page of menu entries, the page
 * shown (selectedPosition) marked.
 */
public class MainPagerAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public final int type;
    public int selectedPosition = 0;

    public MainPagerAdapter(int type) {
        super(R.layout.item_page_dot);
        this.type = type;
    }

    public void setPages(List pages) {
        setNewData(pages);
    }

    public void select(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        helper.getView(R.id.v_dot).setSelected(helper.getAdapterPosition() == selectedPosition);
    }
}
