/*
 * The LC live fragment's landscape pan-tilt pad: a push moves the camera that way until it is
 * let go, which stops the move.
 */
package com.galviren.yqm.ui.fragment;

import com.galviren.yqm.view.Direction;
import com.galviren.yqm.view.LcCloudRudderView;

public final class CloudRudderListener implements LcCloudRudderView.RudderListener {
    public final DeviceOnlineMediaPlayFragment fragment;

    public CloudRudderListener(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMove(Direction direction) {
        DeviceOnlineMediaPlayFragment.sendPtzMove(fragment, direction, 30000, false);
    }

    @Override
    public void onStop(Direction direction) {
        DeviceOnlineMediaPlayFragment.sendPtzMove(fragment, direction, 200, true);
    }
}
