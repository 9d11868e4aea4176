/*
 * The Hik live screen's landscape pan-tilt pad: a press moves the camera that way until lifted.
 */
package com.galviren.yqm.ui.fragment;

import com.galviren.yqm.view.Direction;
import com.galviren.yqm.view.LcCloudRudderView;

public final class RudderListener implements LcCloudRudderView.RudderListener {
    public final HKPatrolFragment fragment;

    public RudderListener(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMove(Direction direction) {
        HKPatrolFragment.controlPtz(fragment, direction, false);
    }

    @Override
    public void onStop(Direction direction) {
        HKPatrolFragment.controlPtz(fragment, direction, true);
    }
}
