/*
 * Touches on the LC playback window: a tap closes the speed lists.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import com.lorreno.opensdk.base.LCOpenSDK_TouchListener;

public final class PlayBackTouchListener implements LCOpenSDK_TouchListener {
    public final DeviceOnlineMediaPlayFragment fragment;

    public PlayBackTouchListener(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A single tap hides both the portrait and landscape speed lists, whichever is showing; hiding
     * one that is already hidden changes nothing.
     */
    @Override
    public void onWindowSingleClick(int winID) {
        fragment.ll_speed.setVisibility(View.GONE);
        fragment.ll_speed_ls.setVisibility(View.GONE);
    }

    /**
     * Double taps and zoom are ignored; these bodies are empty only to meet the interface.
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
