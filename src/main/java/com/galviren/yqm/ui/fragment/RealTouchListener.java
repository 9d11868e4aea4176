/*
 * Touches on the LC live window: a tap shows or hides the pan-tilt pad in landscape.
 */
package com.galviren.yqm.ui.fragment;

import android.content.res.Configuration;

import com.lorreno.opensdk.base.LCOpenSDK_TouchListener;

public final class RealTouchListener implements LCOpenSDK_TouchListener {
    public final DeviceOnlineMediaPlayFragment fragment;

    public RealTouchListener(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWindowSingleClick(int winID) {
        // A tap toggles the pad only in landscape with `mLiveV2` set, flipping `cloudRudderShown`
        // through `setCloudRudderVisible`; taps in portrait are ignored.
        if (fragment.orientation == Configuration.ORIENTATION_LANDSCAPE && fragment.mLiveV2) {
            fragment.setCloudRudderVisible(!fragment.cloudRudderShown);
        }
    }

    /**
     * Double taps and zoom do nothing; the empty bodies only meet the interface.
     */
    @Override
    public void onWindowDBClick(int winID) {
    }

    @Override
    public void onZoomBegin(int winID) {
    }

    @Override
    public void onZoomEnd(int winID) {
    }
}
