/*
 * An NVR's channels as tabs on the device page: each channel's name.
 */
package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.PatrolResult;

import java.util.List;

public class ChannelAdapter extends BaseQuickAdapter<PatrolResult.ContentBean.MonitorDeviceDtosBean, BaseViewHolder> {
    /**
     * The list passed in becomes the adapter's data from the start, so the channels show without a
     * separate call to set them.
     */
    public ChannelAdapter(List<PatrolResult.ContentBean.MonitorDeviceDtosBean> channels) {
        super(R.layout.item_channel_tab, channels);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolResult.ContentBean.MonitorDeviceDtosBean item) {
        // Each tab shows only the channel's short device name, not its full name.
        helper.setText(R.id.tv_channel_name, item.getShortDeviceName());
    }
}
