/*
 * The LC playback screen's window: once a record begins the controls open (LOAD_SUCCESS), each
 * second played moves both rulers, at the end of a record the next one of the day plays, and a
 * failure shows the replay buttons (LOAD_ERROR).
 */
package com.galviren.yqm.ui.playback;

import com.common.openapi.entity.RecordsData;
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener;

import java.util.Calendar;

public final class PlayWindowListener extends LCOpenSDK_PlayBackListener {
    public final LcPlayBackActivity activity;

    public PlayWindowListener(LcPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayBegin(int winID, String context) {
        // The status gets an empty message together with the device id.
        activity.setLoadStatus(LcPlayBackActivity.LoadStatus.LOAD_SUCCESS, "", activity.device.deviceId);
    }

    @Override
    public void onPlayTime(int winID, String context, final long time) {
        // The view updates are posted through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Calendar now = Calendar.getInstance();
                // The player reports time in seconds, so it is turned into milliseconds; 3600
                // becomes 3600000.
                now.setTimeInMillis(time * 1000L);
                // Both rulers get the same time and are invalidated so they redraw.
                activity.mTimeRulerView.setTime(now);
                activity.mTimeRulerView.invalidate();
                activity.time_ruler.setTime(now);
                activity.time_ruler.invalidate();
            }
        });
    }

    @Override
    public void onPlayFinished(int winID, String context) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // indexOf returns -1 when the current record is not in the list, which makes next
                // 0 and fails the next > 0 test. With three records and the current one at index
                // 2, next is 3 and is not below the size of 3, so playback stops.
                int next = activity.records.indexOf(activity.currentRecord) + 1;
                if (next > 0 && next < activity.records.size()) {
                    activity.currentRecord = (RecordsData) activity.records.get(next);
                    // LOADING is set before the ruler is moved to the new record's time.
                    activity.setLoadStatus(LcPlayBackActivity.LoadStatus.LOADING, "", activity.device.deviceId);
                    activity.syncTimeRuler(activity.currentRecord);
                } else {
                    activity.stopPlayback();
                }
            }
        });
    }

    @Override
    public void onPlayFail(int winID, String code, String msg, int resultSource) {
        // The error code is appended in parentheses after the text.
        activity.setLoadStatus(LcPlayBackActivity.LoadStatus.LOAD_ERROR, activity.getString(2131886578) + " (" + code + ")",
                activity.device.deviceId);
    }
}
