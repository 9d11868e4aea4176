/*
 * Adapter that implements both listener interfaces and forwards each callback, with the wrapped
 * listener, to a static notifier.
 */
package com.ez.ezrtc.impl;

import com.ez.basertc.OnApplyResultListener;
import com.oblatix.videotalk.EZVideoMeeting;

public final class ApplyResultForwarder implements EZVideoMeeting.OnScreenStartListener, OnApplyResultListener {
    public final OnApplyResultListener listener;

    public ApplyResultForwarder(OnApplyResultListener listener) {
        this.listener = listener;
    }

    /**
     * The boolean result goes to EZRtcImpl.notifyShareScreenResult; the integer code below goes to
     * EZRtc.notifyApplyResult.
     */
    public void onResult(boolean applySuc) {
        EZRtcImpl.notifyShareScreenResult(this.listener, applySuc);
    }

    public void onScreenShareResult(int resultCode) {
        EZRtc.notifyApplyResult(this.listener, resultCode);
    }

}
