/*
 * Fills DeviceInfoActivity's horizontal channel strip from the server's answer. Loading closes on
 * either outcome; null data shows the server's message and leaves the strip as it was.
 */
package com.galviren.yqm.ui.video;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galviren.yqm.adapter.ChannelAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.DeviceChannelResult;

/** An NVR's channels, listed as tabs on the device page. */
public final class ChannelListCallback extends RetrofitManager.SimpleCallback<DeviceChannelResult> {
    public final DeviceInfoActivity activity;

    public ChannelListCallback(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(DeviceChannelResult result) {
        activity.dismissLoading();
        if (result.getData() == null) {
            activity.toast(result.getMessage());
            return;
        }
        // Each answer builds a new adapter and layout manager, replacing rather than adding to
        // what the strip held, and the adapter is kept on the activity.
        activity.channelAdapter = new ChannelAdapter(result.getData());
        activity.rv_channels_tab.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.rv_channels_tab.setAdapter(activity.channelAdapter);
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(message);
    }
}
