/*
 * The horizontal title strip of the store-task screens: one tab per title, the tab at
 * selectedPosition drawn selected. The screens set selectedPosition on a tap and redraw.
 */
package com.galviren.yqm.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DeviceLocationResult;

public class StoreTaskTitleAdapter extends BaseQuickAdapter<DeviceLocationResult.DataBean, BaseViewHolder> {
    /** Index of the selected tab. */
    public int selectedPosition = 0;

    public StoreTaskTitleAdapter() {
        super(R.layout.item_store_task_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceLocationResult.DataBean item) {
        TextView title = helper.getView(R.id.tv_name);
        title.setText(item.getLabel());
        title.setSelected(helper.getAdapterPosition() == selectedPosition);
    }
}
