package com.lorreno.opensdk.listener;

/**
 * Events of a talk; each callback does nothing unless overridden. onTalkResult reports a failure:
 * the error code and where it came from (99 the open API, 0 the device's audio stream).
 */
public abstract class LCOpenSDK_TalkerListener {
    public void onTalkPlayReady() {
    }

    public void onTalkBegan() {
    }

    public void onTalkResult(String error, int type) {
    }
}
