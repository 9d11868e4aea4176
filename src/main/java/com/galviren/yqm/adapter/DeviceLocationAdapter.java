/*
 * The camera locations of PictureCheckActivity's bar, the selected one marked.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.DeviceLocation;

public class DeviceLocationAdapter extends BaseQuickAdapter<DeviceLocation.DataBean, BaseViewHolder> {
    /** The location whose pictures are shown, or -1 before one is picked. */
    public int selectedPosition = -1;

    public DeviceLocationAdapter() {
        super(R.layout.item_device_location);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceLocation.DataBean item) {
        helper.setText(R.id.tv_location, item.getLocation());
        helper.getView(R.id.tv_location).setSelected(helper.getAdapterPosition() == selectedPosition);
    }
}
