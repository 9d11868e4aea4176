/*
 * An NVRVideoActivity paged to another channel: both camera lists mark it, and the live screens'
 * shared state names it.
 */
package com.galviren.yqm.ui.video;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.DateUtils;

public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final NVRVideoActivity activity;

    public PageChangeListener(NVRVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        // Both camera lists and the strip's scroll follow the paged position; the camera itself is
        // read from cameraAdapter, so position has to lie within its items.
        activity.cameraAdapter.setSelectedPosition(position);
        activity.allCameraAdapter.setSelectedPosition(position);
        activity.rl_camera.scrollToPosition(position);
        PatrolResult.ContentBean.MonitorDeviceDtosBean camera = activity.cameraAdapter.getItem(position);
        DateUtils.monitorId = camera.getMonitorId();
        // The store name and the camera's display name are joined with no separator.
        DateUtils.deviceName = activity.storeName + camera.getDisplayName();
        DateUtils.storeInfoId = "" + camera.getStoreInfoId();
        // A missing or empty channel number counts as channel 1; otherwise it is parsed, e.g. "3"
        // gives 3.
        DateUtils.channelNo = TextUtils.isEmpty(camera.getChannelNo()) ? 1 : Integer.parseInt(camera.getChannelNo());
    }
}
