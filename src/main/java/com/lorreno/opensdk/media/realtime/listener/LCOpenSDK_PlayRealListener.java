/*
 * Receives the events of a live-view window. Each callback's first argument is the window ID, and
 * most also carry a context string. Its callbacks are those of LCOpenSDK_PlayLocalListener without
 * the two for the end of play and the play time.
 */
package com.lorreno.opensdk.media.realtime.listener;

import com.lorreno.opensdk.base.BasePlayCallback;

/**
 * Live-view events of a play window; each callback does nothing unless overridden.
 */
public abstract class LCOpenSDK_PlayRealListener implements BasePlayCallback {
    public void onPlayLoading(int winID) {
    }

    public void onPlayBegin(int winID, String context) {
    }

    public void onPlayFail(int winID, String code, String msg, int resultSource) {
    }

    public void onResolutionChanged(int winID, int width, int height) {
    }

    public void onRecordStop(int winID, String context, int error) {
    }

    public void onReceiveData(int winID, String context, int len) {
    }

    public void onStreamCallback(int winID, String context, byte[] data, int len) {
    }

    public void onIVSInfo(int winID, int type) {
    }

    public void onProgressStatus(int winID, String context, String status) {
    }

    public void onStreamLogInfo(int winID, String context, String info) {
    }

    /**
     * The connection's request ID and IP come as strings, its local and remote ports as ints.
     */
    public void onConnectInfoConfig(int winID, String context, String requestId, String ip, int localPort, int remotePort) {
    }

    public void onAssistFrameInfo(int winID, String info) {
    }
}
