/*
 * Drags on the landscape rudder of TpLinkFragment move the camera: a direction held starts a
 * pan-tilt move, and letting go stops it.
 */
package com.galviren.yqm.ui.fragment;

import com.galviren.yqm.view.Direction;
import com.galviren.yqm.view.LcCloudRudderView;

public final class TpLinkRudderListener implements LcCloudRudderView.RudderListener {
    public final TpLinkFragment fragment;

    public TpLinkRudderListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMove(Direction direction) {
        TpLinkFragment.moveRudder(fragment, direction, false);
    }

    @Override
    public void onStop(Direction direction) {
        TpLinkFragment.moveRudder(fragment, direction, true);
    }
}
