/*
 * Restarts video in a play window. It looks up the device, builds a stream path from the window's
 * stored video parameter and the device's encryption and ability flags, then fetches a play
 * address for that path. Finally it passes a JSON player configuration to the window's player.
 * Three path shapes are built: live by channel and bateMode, playback by a start-end range in
 * seconds, and playback by file id. Failures go to the window listener's onPlayerResult.
 */
package com.lorreno.opensdk.runnable;

import com.lorreno.common.log.LCLogger;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.rest.RunnableRest;

import java.lang.ref.WeakReference;

public class RePlayRunnable extends RunnableRest {
    public static final String LOG_TAG = "RePlayLorrenoRunnable";
    /**
     * Held weakly so that a pending run does not keep the window alive. run checks the reference
     * first and does nothing once it has been cleared.
     */
    public WeakReference<LCOpenSDK_PlayWindow> windowRef;

    public RePlayRunnable(LCOpenSDK_PlayWindow window) {
        windowRef = new WeakReference<LCOpenSDK_PlayWindow>(window);
    }

    @Override
    public void run(long breakPoint) {
        LCOpenSDK_PlayWindow window = windowRef.get();
        if (window == null) {
            return;
        }
        // Looks up device state using the stored token, the device id and an empty third argument.
        // mErrorCode, inherited from RunnableRest, is read only after the breakpoint test below.
        Device device = getDeviceStatus(window.getVideoParameter().getToken(),window.getVideoParameter().getDeviceID(),"");
        // This test runs after each of the two lookups. When it returns true, the run stops
        // without reporting to the listener or clearing the video parameter.
        if (com.lorreno.opensdk.media.RunnableRest.getBreakPoint(breakPoint)) {
            return;
        }
        LCLogger.e(LOG_TAG, "RePlayEasy4ipRunnable mErrorCode:" + mErrorCode);
        // Any code other than "0" is reported to the listener with the window index and 99, and
        // the run ends before device is read.
        if (!mErrorCode.equals("0")) {
            window.getWindowListener().onPlayerResult(window.getIndex(), mErrorCode, 99);
            return;
        }

        LCLogger.e(LOG_TAG, "RePlayEasy4ipRunnable getPlayType:" + (window.getVideoParameter().getPlayType()));
        String url = "";

        // Example: channel 0 and bateMode 1 on an encrypted device with RTSV2 and TCM in its
        // ability give /real/0/1/encrypt/RTSV1/TCM. Suffixes are appended in that order in every
        // branch, and RTSV2 still adds /RTSV1.
        if (window.getVideoParameter().getPlayType() == 1) {
            url = "/real/" + window.getVideoParameter().getChannelID() + "/" + window.getVideoParameter().getBateMode();
            if (device.isEncrypt()) {
                url = url + "/encrypt";
            }
            if (device.getAbility().contains("RTSV1") || device.getAbility().contains("RTSV2")) {
                url = url + "/RTSV1";
            }
            if (device.getAbility().contains("TCM")) {
                url = url + "/TCM";
            }

        } else if (window.getVideoParameter().getPlayType() == 3) {
            // Both times are integer-divided by 1000, so startTime 120500 and endTime 180999 give
            // the range 120-180 and the remainders are dropped.
            long st = window.getVideoParameter().getStartTime() / 1000;
            long et = window.getVideoParameter().getEndTime() / 1000;
            String timeString = st + "-" + et;
            url = "/playback/" + window.getVideoParameter().getChannelID() + "/" + timeString;
            if (device.isEncrypt()) {
                url = url + "/encrypt";
            }
            if (device.getAbility().contains("PBSV1") || device.getAbility().contains("PBSV2")) {
                url = url + "/PBSV1";
            }
            if (device.getAbility().contains("TCM")) {
                url = url + "/TCM";
            }

        } else {
            // Any playType other than 1 or 3 addresses the recording by fileId alone.
            url = "/playback/" + window.getVideoParameter().getFileId();
            if (device.isEncrypt()) {
                url = url + "/encrypt";
            }
            if (device.getAbility().contains("PBSV1") || device.getAbility().contains("PBSV2")) {
                url = url + "/PBSV1";
            }
            if (device.getAbility().contains("TCM")) {
                url = url + "/TCM";
            }

        }

        // The product id passed here is the device's, not the one stored in the window's video
        // parameter.
        String rtspAddress = getPlayAddress(device,url, window.getVideoParameter().getToken(),window.getVideoParameter().getDeviceID(),false,"first",-1,device.getProductId());
        if (com.lorreno.opensdk.media.RunnableRest.getBreakPoint(breakPoint)) {
            return;
        }
        LCLogger.e(LOG_TAG, "RePlayEasy4ipRunnable rtspAddress:" + rtspAddress);

        if (rtspAddress != null) {
            PlayerParam playerParam = null;
            // type starts at 0, becomes 1 for an encrypted device and becomes 3 when TCM is
            // present, so TCM overrides encryption. An encrypted device with TCM yields 3.
            int type = 0;
            if (device.isEncrypt()) {
                type = 1;
            }

            if (device.getAbility().contains("TCM")) {
                type = 3;
            }
            // Unlike the path suffixes, this test accepts any of the four stream abilities
            // whatever the playType. Only this longer constructor receives the device salt.
            if (device.getAbility().contains("PBSV1") || device.getAbility().contains("RTSV1")
                || device.getAbility().contains("PBSV2") || device.getAbility().contains("RTSV2")) {

                // The first argument is true for every playType except 1, which covers both
                // playback forms.
                playerParam = new PlayerParam(window.getVideoParameter().getPlayType() != 1, rtspAddress, "", "", type, window.getVideoParameter().getDeviceID(), 0.0, window.getVideoParameter().getDeviceID(), "", 0, "", false, device.getSalt());

            } else {
                playerParam = new PlayerParam(window.getVideoParameter().getPlayType() != 1, rtspAddress, type, window.getVideoParameter().getDeviceID(), 0.0);
            }

            // The context is attached before toJsonString so that it is part of the string handed
            // to play.
            playerParam.setContext(window.getCustomContext());
            window.getPlayWindow().play(playerParam.toJsonString());
        } else {
            // A null address is reported with the current mErrorCode and 99, the same report a
            // failed status lookup gets.
            window.getWindowListener().onPlayerResult(window.getIndex(), mErrorCode, 99);
        }
        // Reached after either play or the null-address report. The early returns above leave the
        // window's video parameter in place.
        window.setVideoParameter(null);
    }
}
