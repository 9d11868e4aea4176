package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.telvalia.filtertab.FilterBean.AllTree;

import java.util.List;

/**
 * A row of short entries in one of its modes. Mode 0: the home screen's function grid, each entry a
 * menu key shown with its name and icon. Mode 2: the region popup's path, each entry a region whose
 * tap goes to onItemSelectListener.
 */
public class MenuAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public interface OnItemSelectListener {
        void onItemSelect(int position, Object item);
    }

    public final int mode;
    public OnItemSelectListener onItemSelectListener;

    public MenuAdapter(int mode) {
        super(mode == 2 ? R.layout.item_region_title : R.layout.item_main_menu);
        this.mode = mode;
        if (mode == 2) {
            setOnItemClickListener(new PathClick());
        }
    }

    public void setData(List data) {
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        if (mode == 2) {
            helper.setText(R.id.tv_region_title, ((AllTree) item).getLabel());
            return;
        }
        String key = (String) item;
        helper.setText(R.id.tv_menu_name, MenuNames.nameOf(helper.itemView.getContext(), key));
        helper.setImageResource(R.id.iv_menu_icon, R.drawable.ic_menu_item);
    }

    final class PathClick implements OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(position, getItem(position));
            }
        }
    }
}
