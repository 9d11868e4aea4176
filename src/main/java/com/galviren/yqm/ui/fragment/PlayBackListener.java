/*
 * The LC live fragment's record playback: once it begins the controls open and a time picked
 * inside the record is sought to; each second played moves both rulers; at the end of a record
 * the next one of the day plays; a failure shows the retry panel.
 */
package com.galviren.yqm.ui.fragment;

import com.common.openapi.entity.RecordsData;
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener;

import java.util.Calendar;

public final class PlayBackListener extends LCOpenSDK_PlayBackListener {
    public final DeviceOnlineMediaPlayFragment fragment;

    public PlayBackListener(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayBegin(int winID, String context) {
        // Each callback posts its work with `runOnUiThread` because it changes the fragment's
        // views and state.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.playStatus = DeviceOnlineMediaPlayFragment.PlayStatus.PLAY;
                fragment.setLoadStatus(DeviceOnlineMediaPlayFragment.LoadStatus.LOAD_SUCCESS, "", fragment.device.deviceId);
                // A seek offset set before the record began is applied once and then reset to 0,
                // so a later begin does not seek again; 0 or less means play from the start.
                if (fragment.seekOffset > 0) {
                    fragment.playbackWindow.seek(fragment.seekOffset);
                    fragment.seekOffset = 0;
                }
            }
        });
    }

    @Override
    public void onPlayTime(int winID, String context, final long time) {
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Calendar now = Calendar.getInstance();
                // `time` is in seconds and is multiplied by `1000L` as a long to get milliseconds,
                // e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
                now.setTimeInMillis(time * 1000L);
                // Both the top ruler and `time_ruler` get the same moment and are invalidated so
                // they redraw.
                fragment.topTimeRuler.setTime(now);
                fragment.topTimeRuler.invalidate();
                fragment.time_ruler.setTime(now);
                fragment.time_ruler.invalidate();
            }
        });
    }

    @Override
    public void onPlayFinished(int winID, String context) {
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // `indexOf` gives -1 when `mRecord` is not in the list, so `next` is 0 and the
                // `next > 0` test rejects it; for the last record `next` equals the size and is
                // rejected too.
                int next = fragment.records.indexOf(fragment.mRecord) + 1;
                if (next > 0 && next < fragment.records.size()) {
                    fragment.playRecord(true, (RecordsData) fragment.records.get(next));
                } else {
                    // With no following record, playback stops and the status becomes `PAUSE`.
                    fragment.stopPlayback();
                    fragment.playStatus = DeviceOnlineMediaPlayFragment.PlayStatus.PAUSE;
                }
            }
        });
    }

    @Override
    public void onPlayFail(int winID, final String code, String msg, int resultSource) {
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The error text is the string resource followed by the SDK code in parentheses,
                // e.g. code "1" gives "<text> (1)".
                fragment.playStatus = DeviceOnlineMediaPlayFragment.PlayStatus.ERROR;
                fragment.setLoadStatus(DeviceOnlineMediaPlayFragment.LoadStatus.LOAD_ERROR,
                        fragment.getString(2131886578) + " (" + code + ")", fragment.device.deviceId);
            }
        });
    }
}
