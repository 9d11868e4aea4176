/*
 * A store's cameras in a strip; the selected one (the one playing) is marked.
 */
package com.galviren.yqm.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.PatrolResult;

import java.util.List;

public class CameraAdapter extends BaseQuickAdapter<PatrolResult.ContentBean.MonitorDeviceDtosBean, BaseViewHolder> {
    /**
     * Index into the adapter's data of the marked camera; a value such as -1, which indexOf never
     * returns for a listed item, marks none.
     */
    public int selectedPosition;
    private int itemWidth;

    public CameraAdapter() {
        super(R.layout.item_camera);
    }

    public void setData(List<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices) {
        // Replaces the list without resetting selectedPosition, so the same index stays marked in
        // the new data.
        setNewData(devices);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Each item's width in pixels (0: as wide as its name). */
    public void setItemWidth(int width) {
        itemWidth = width;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolResult.ContentBean.MonitorDeviceDtosBean item) {
        helper.setText(R.id.tv_camera_name, item.getDisplayName());
        // indexOf returns the first entry equal to item, so a later entry equal to an earlier one
        // takes its index and both are marked together; the search runs on every bind.
        helper.getView(R.id.tv_camera_name).setSelected(getData().indexOf(item) == selectedPosition);
        // A width of 0 or less leaves the row's layout params as they are.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
            params.width = itemWidth;
            helper.itemView.setLayoutParams(params);
        }
    }
}
