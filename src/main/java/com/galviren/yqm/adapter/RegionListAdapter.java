/*
 * Shows one level of AllTree regions. setData replaces the whole list. convert marks the region
 * whose filter flag is set and shows the arrow only for regions with children. A tap goes through
 * RegionClick to onItemSelectListener with the row's position and item.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.telvalia.filtertab.FilterBean.AllTree;

import java.util.List;

/**
 * The regions of one level in the region popup (mode 1); the chosen one is marked and a region
 * with children shows an arrow. A tap goes to onItemSelectListener.
 */
public class RegionListAdapter extends BaseQuickAdapter<AllTree, BaseViewHolder> {

    public interface OnItemSelectListener {
        void onItemSelect(int position, AllTree item);
    }

    public final int mode;
    /**
     * May stay null; RegionClick then ignores taps.
     */
    public OnItemSelectListener onItemSelectListener;

    public RegionListAdapter(int mode) {
        super(R.layout.item_region_list);
        this.mode = mode;
        setOnItemClickListener(new RegionClick());
    }

    public void setData(List<AllTree> data) {
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllTree item) {
        helper.setText(R.id.tv_region_name, item.getLabel());
        helper.getView(R.id.tv_region_name).setSelected(item.isFilterItemSelected());
        // setGone shows the arrow when its flag is true and sets it GONE otherwise, so a null or
        // empty children list hides the arrow and frees its room.
        helper.setGone(R.id.iv_region_next, item.getChildren() != null && !item.getChildren().isEmpty());
    }

    final class RegionClick implements OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(position, getItem(position));
            }
        }
    }
}
