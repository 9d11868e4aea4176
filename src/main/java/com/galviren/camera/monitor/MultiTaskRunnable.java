/*
 * Packs the arguments of one deferred callback into a Runnable and, when run, dispatches on mode
 * to one of four handlers: record stop, talk result, looping AudioTrack playback and SmartConfig
 * result. The generic fields owner, payload, detail, some and thing hold different types in each
 * mode and are cast back in run, so a constructor and the mode it sets must agree. Modes 1, 2 and
 * 3 compare a stored generation against the owner's current one and do nothing once it has moved
 * on, which is how stale callbacks are dropped.
 */
package com.galviren.camera.monitor;

import android.media.AudioTrack;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif;

/**
 * Runs one of several callbacks chosen by {@code mode}: record stop (0), talk result (1),
 * looping audio playback (2) and the SmartConfig result (3).
 */
public final class MultiTaskRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object payload;
    public final Object detail;
    public final int some;
    public final int thing;

    /**
     * Used for modes 0 and 1, with the mode chosen by the caller; owner must be a
     * PlaybackFinishListener for 0 or a TalkListener for 1, or the cast in run throws
     * ClassCastException.
     */
    public MultiTaskRunnable(Object owner, LcMethodHandler.Session session, int some, String detail, int thing, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = session;
        this.some = some;
        this.detail = detail;
        this.thing = thing;
    }

    /**
     * Always builds a mode 3 event; errorCode goes into thing and may come with a null device.
     */
    public MultiTaskRunnable(TplinkMethodHandler tplinkMethodHandler, int generation, String qrCode, int errorCode, DeviceBeanFromOnvif device) {
        this.owner = tplinkMethodHandler;
        this.some = generation;
        this.detail = qrCode;
        this.thing = errorCode;
        this.payload = device;
        this.mode = 3;
    }

    /**
     * Always builds a mode 2 event; chunkSize bounds each AudioTrack.write and must be positive
     * for the offset to advance.
     */
    public MultiTaskRunnable(TplinkMethodHandler tplinkMethodHandler, int generation, int chunkSize, byte[] data, AudioTrack audioTrack) {
        this.owner = tplinkMethodHandler;
        this.some = generation;
        this.thing = chunkSize;
        this.payload = data;
        this.detail = audioTrack;
        this.mode = 2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                PlaybackFinishListener listener = (PlaybackFinishListener) this.owner;
                LcMethodHandler.Session session = (LcMethodHandler.Session) this.payload;
                String context = (String) this.detail;
                StringBuilder builder = new StringBuilder("[PlaybackVerify] onRecordStop viewId=");
                String viewId = session.viewId;
                builder.append(viewId).append(" winId=").append(this.some).append(" context=");
                builder.append(context).append(" error=").append(this.thing).append(" recordPath=");
                MonitorLog.debug("MonitorLC", builder.append(session.recordingPath).toString());
                // Clearing recording before notifying means a repeated stop callback for the same
                // session reports onRecordStopped only once; any nonzero error code is passed as
                // true.
                if (session.recording) {
                    session.recording = false;
                    listener.handler.eventEmitter.emitRecordingState(viewId, this.thing != 0);
                }
                return;
            }
            case 1: {
                TalkListener listener = (TalkListener) this.owner;
                LcMethodHandler.Session session = (LcMethodHandler.Session) this.payload;
                String code = (String) this.detail;
                LcMethodHandler handler = listener.handler;
                // Results for a replaced session or an older generation are dropped without
                // logging.
                if (handler.isSessionCurrent(session, this.some)) {
                    StringBuilder builder = new StringBuilder("onTalkResult viewId=");
                    builder.append(session.viewId).append(" code=").append(code).append(" type=");
                    MonitorLog.debug("MonitorLC", builder.append(this.thing).toString());
                    // Only code "4" goes to onTalkReady; any other code stops the talk on this
                    // session and logs an error.
                    if ("4".equals(code)) {
                        LcMethodHandler.onTalkStarted(handler, session, this.some, "onTalkResult(4)");
                    } else {
                        handler.stopTalkSession(session);
                        MonitorLog.error("MonitorLC",
                                "LC talk failed without affecting preview code=" + code + " type=" + this.thing);
                    }
                }
                return;
            }
            case 2:
                TplinkMethodHandler tplinkMethodHandler = (TplinkMethodHandler) this.owner;
                int generation = this.some;
                int chunkSize = this.thing;
                byte[] data = (byte[]) this.payload;
                AudioTrack audioTrack = (AudioTrack) this.detail;
                int offset = 0;
                // Replays the clip with a two second pause while the request is still current.
                while (generation == tplinkMethodHandler.sdkRequestGeneration) {
                    // Each pass writes at most chunkSize bytes: with 10000 bytes and a chunkSize
                    // of 4096 it writes 4096, 4096 and 1808, then pauses and starts again at
                    // offset 0.
                    int min = Math.min(chunkSize, data.length - offset);
                    // A negative return from AudioTrack.write is an error code and ends playback
                    // for good.
                    if (audioTrack.write(data, offset, min) < 0) {
                        return;
                    }
                    int next = offset + min;
                    // The generation is checked only between writes, so a cancelled request can
                    // still finish the current chunk and, at the end of the clip, the full two
                    // second sleep.
                    if (next >= data.length) {
                        try {
                            Thread.sleep(2000L);
                            next = 0;
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag so code further up the thread still sees
                            // the interruption after the loop exits.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                    offset = next;
                }
                return;
            default:
                TplinkMethodHandler handler = (TplinkMethodHandler) this.owner;
                int requestGeneration = this.some;
                String qrCode = (String) this.detail;
                int errorCode = this.thing;
                DeviceBeanFromOnvif device = (DeviceBeanFromOnvif) this.payload;
                // A callback from an older request is ignored entirely, so it neither overwrites
                // the cache nor stops the newer run.
                if (requestGeneration != handler.sdkRequestGeneration) {
                    return;
                }
                TplinkMethodHandler.logDebug("SmartConfig callback qrCode=" + qrCode + " privateCloud=" + handler.privateCloud + " errorCode=" + errorCode + " success=" + SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode) + " devicePresent=" + (device != null));
                // The device and QR code are cached together, and only on success with a device
                // present; a failed callback keeps the earlier cache.
                if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode) && device != null) {
                    handler.cachedOnvifDevice = device;
                    handler.cachedQrCode = qrCode;
                }
                // Reached on both success and failure, so every current callback ends the
                // SmartConfig run.
                handler.stopSmartConfig();
                return;
        }
    }
}
