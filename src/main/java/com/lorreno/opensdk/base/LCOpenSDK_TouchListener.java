package com.lorreno.opensdk.base;

/**
 * Gestures on a play window, reported by its CustomGestureDetector.
 */
public interface LCOpenSDK_TouchListener {
    void onWindowSingleClick(int winID);

    void onWindowDBClick(int winID);

    void onZoomBegin(int winID);

    void onZoomEnd(int winID);
}
