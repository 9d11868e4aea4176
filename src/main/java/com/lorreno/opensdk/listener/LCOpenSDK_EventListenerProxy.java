/*
 * Wraps an IPlayerListener for one play window and forwards most player callbacks to it unchanged.
 * The window is held only weakly, so the proxy does not keep it alive, and any window work is
 * skipped once it has been collected. onPlayBegan clears the window's video parameter before
 * forwarding. onPlayerResult does the most: a code that passes one of the window's two replay
 * checks stops the real-time stream, calls showPlayRander and queues a replay task. Any other code
 * goes to the window's own listener, not the wrapped one.
 */
package com.lorreno.opensdk.listener;

import com.lorreno.common.log.LCLogger;
import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.media.IPlayerListener;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.RunnableRest;
import com.lorreno.opensdk.runnable.Easy4ipReplayRunnable;
import com.lorreno.opensdk.runnable.RePlayRunnable;

import app.video.encoder.LogMessageBuilder;

import java.lang.ref.WeakReference;

public class LCOpenSDK_EventListenerProxy implements IPlayerListener {

    /**
     * Must be non-null: every forwarding method calls it with no null check.
     */
    public IPlayerListener listener;
    /**
     * Weak, so a window that has been released is seen as null here and its window-side steps are
     * skipped.
     */
    public WeakReference<LCOpenSDK_PlayWindow> windowRef;

    public LCOpenSDK_EventListenerProxy(LCOpenSDK_PlayWindow window, IPlayerListener listener) {
        this.listener = listener;
        this.windowRef = new WeakReference<>(window);
    }

    @Override
    public void onBadFile(int accessIndex) {
        this.listener.onBadFile(accessIndex);
    }

    @Override
    public void onConnectInfoConfig(int accessIndex, String reconnectUrl, String somark, int reSvrIp, int reSvrPort) {
        this.listener.onConnectInfoConfig(accessIndex, reconnectUrl, somark, reSvrIp, reSvrPort);
    }

    @Override
    public void onFileTime(int accessIndex, long s, long e) {
        this.listener.onFileTime(accessIndex, s, e);
    }

    @Override
    public void onFrameLost(int accessIndex) {
        this.listener.onFrameLost(accessIndex);
    }

    @Override
    public void onIVSInfo(int accessIndex, String ivsId, long ivsLen, long ivsStreamId, long ivsType) {
        this.listener.onIVSInfo(accessIndex, ivsId, ivsLen, ivsStreamId, ivsType);
    }

    @Override
    public void onNetworkDisconnected(int accessIndex) {
        this.listener.onNetworkDisconnected(accessIndex);
    }

    @Override
    public void onPlayBegan(int accessIndex) {
        // A collected window only skips the reset; the wrapped listener still hears that play
        // began.
        LCOpenSDK_PlayWindow window = windowRef.get();
        if (window != null) {
            window.setVideoParameter(null);
        }
        this.listener.onPlayBegan(accessIndex);
    }

    @Override
    public void onPlayFinished(int accessIndex) {
        this.listener.onPlayFinished(accessIndex);
    }

    @Override
    public void onPlayerResult(int accessIndex, String errorCode, final int resultSource) {
        // Logged before the window check, so even results that are later dropped leave a log line.
        LCLogger.e("33221144", "code:" + errorCode + ", resultSource:" + resultSource);
        LCOpenSDK_PlayWindow window = windowRef.get();
        // With no window, the result is dropped and neither listener receives it.
        if (null == window) {
            return;
        }
        // Codes that call for a replay stop the stream and schedule a new play task
        if (window.isReplayWithLorreno(errorCode)) {
            // The current stream is stopped before a new play task is queued for the same window.
            window.stopRtspReal(false);
            PlayWindow pw = window.getPlayWindow();
            // Without a PlayWindow no replay is queued and the result is not reported either.
            if (pw == null) {
                return;
            }
            pw.showPlayRander();
            RePlayRunnable replayRunnable = new RePlayRunnable(window);
            // The task is labelled with a description of the PlayWindow. It is not run inline.
            RunnableRest.addTask(replayRunnable, LogMessageBuilder.describe(pw, new StringBuilder(), "PlayWindow"), 1, 0);
            return;
        }

        // Checked only after the Lorreno test fails, so a code that matches both gets the Lorreno
        // replay only.
        if (window.isReplayWithEasy4ip(errorCode)) {
            window.stopRtspReal(false);
            PlayWindow pw = window.getPlayWindow();
            if (pw == null) {
                return;
            }
            pw.showPlayRander();
            Easy4ipReplayRunnable replayRunnable = new Easy4ipReplayRunnable(window);
            RunnableRest.addTask(replayRunnable, LogMessageBuilder.describe(pw, new StringBuilder(), "PlayWindow"), 1, 0);
            return;
        }
        // Results that need no replay go to the window's listener, bypassing this.listener.
        window.getWindowListener().onPlayerResult(accessIndex, errorCode, resultSource);
    }

    @Override
    public void onPlayerTime(int accessIndex, long time) {
        this.listener.onPlayerTime(accessIndex, time);
    }

    @Override
    public void onProgressStatus(int accessIndex, String status) {
        this.listener.onProgressStatus(accessIndex, status);
    }

    @Override
    public void onReceiveData(int accessIndex, int i) {
        this.listener.onReceiveData(accessIndex, i);
    }

    @Override
    public void onRecordStop(int accessIndex, int i) {
        this.listener.onRecordStop(accessIndex, i);
    }

    @Override
    public void onResolutionChanged(int accessIndex, int width, int height) {
        this.listener.onResolutionChanged(accessIndex, width, height);
    }

    @Override
    public void onStreamCallback(int accessIndex, byte[] data, int dataLen) {
        this.listener.onStreamCallback(accessIndex, data, dataLen);
    }

    @Override
    public void onStreamLogInfo(int accessIndex, String log) {
        this.listener.onStreamLogInfo(accessIndex, log);
    }
}
