/*
 * InspectionTaskActivity's camera pager: a swipe moves the strip, the grid and the shared
 * selection along, and the camera shown becomes the one captures are credited to (DateUtils).
 */
package com.galviren.yqm.ui.patrolTask;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.DateUtils;

public final class DevicePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final InspectionTaskActivity activity;

    public DevicePageChangeListener(InspectionTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedIndex = position;
        activity.deviceAdapter.setSelectedPosition(position);
        activity.allCameraAdapter.setSelectedPosition(position);
        PatrolResult.ContentBean.MonitorDeviceDtosBean device = activity.deviceAdapter.getItem(position);
        DateUtils.monitorId = device.getMonitorId();
        DateUtils.deviceName = device.getDisplayName();
        DateUtils.channelNo = TextUtils.isEmpty(device.getChannelNo()) ? 1 : Integer.parseInt(device.getChannelNo());
    }
}
