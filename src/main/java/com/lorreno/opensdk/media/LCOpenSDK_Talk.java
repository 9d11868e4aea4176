/*
 * Runs a talk session. playTalk queues one task on the shared "Talk" queue: it checks the device
 * status, builds the talk address, opens the audio stream, and then tells the listener the talk is
 * ready and has begun. Failures go through fail() as onTalkResult. stopTalk queues a kind-2 task
 * on the same queue.
 */
package com.lorreno.opensdk.media;

import com.lorreno.common.play.StreamSource;
import com.lorreno.opensdk.listener.LCOpenSDK_TalkerListener;

import java.io.IOException;

/**
 * Talk to a device: the device's talk address comes from the open API, then its audio stream is
 * opened. One talk at a time; the steps run on the "Talk" task queue.
 */
public final class LCOpenSDK_Talk {
    private static final String QUEUE = "Talk";
    /**
     * Volatile so that setListener on one thread is seen by the talk task on the queue thread.
     */
    private static volatile LCOpenSDK_TalkerListener listener;

    private LCOpenSDK_Talk() {
    }

    public static void setListener(LCOpenSDK_TalkerListener l) {
        listener = l;
    }

    public static void playTalk(final LCOpenSDK_ParamTalk param) {
        RunnableRest.addTask(new com.lorreno.opensdk.media.rest.RunnableRest() {
            @Override
            public void run(long breakPointTime) {
                Device device = getDeviceStatus(param.accessToken, param.deviceID, "");
                // A break is checked after each network step (status, address, stream open). If
                // one is found, the task quits without any callback.
                if (getBreakPoint(breakPointTime)) {
                    return;
                }
                // Any error code other than "0" ends the talk with type 99.
                if (!"0".equals(mErrorCode)) {
                    fail(mErrorCode, 99);
                    return;
                }
                device.setTlsEnable(param.tlsEnable);
                // The path is built from the channel, so channel 3 gives "/talk/3"; the talk type
                // is passed along.
                String address = getPlayAudioAddress(device, "/talk/" + param.channelId, param.accessToken,
                        param.deviceID, false, "", param.talkType, param.productId);
                if (getBreakPoint(breakPointTime)) {
                    return;
                }
                if (address == null) {
                    fail(mErrorCode, 99);
                    return;
                }
                try {
                    StreamSource.open(address, 5000);
                } catch (IOException e) {
                    // A stream that fails to open is reported as "-1" with type 0.
                    fail("-1", 0);
                    return;
                }
                if (getBreakPoint(breakPointTime)) {
                    return;
                }
                // On success the listener gets onTalkPlayReady, onTalkBegan and onTalkResult("4",
                // 0), in that order, all from the queue thread.
                LCOpenSDK_TalkerListener l = listener;
                if (l != null) {
                    l.onTalkPlayReady();
                    l.onTalkBegan();
                    l.onTalkResult("4", 0);
                }
            }
        }, QUEUE, 1, 0);
    }

    /**
     * Reads the listener once, so a concurrent setListener(null) cannot cause a
     * NullPointerException.
     */
    private static void fail(String code, int type) {
        LCOpenSDK_TalkerListener l = listener;
        if (l != null) {
            l.onTalkResult(code, type);
        }
    }

    public static void stopTalk() {
        // The stop breaks a talk still being set up; one that began ends with its stream.
        RunnableRest.addTask(new Runnable() {
            @Override
            public void run() {
            }
        }, QUEUE, 2, 0);
    }
}
