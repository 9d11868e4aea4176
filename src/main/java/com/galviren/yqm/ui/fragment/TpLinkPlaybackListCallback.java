/*
 * The day's records of TpLinkFragment have been searched: they are marked on both rulers and
 * listed as cards, the rulers move to the earliest one (the camera lists them newest first) and
 * the player loads the device to play them; a day without records or a failed search shows a message.
 */
package com.galviren.yqm.ui.fragment;

import com.galviren.yqm.R;
import com.galviren.yqm.view.timeRulerView.TimeRulerView;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.PlaybackSearchVideoItemInfo;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TpLinkPlaybackListCallback implements Function1<Integer, Unit> {
    public final TpLinkFragment fragment;

    public TpLinkPlaybackListCallback(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Integer code) {
        SMBCloudSDKContext sdk = SMBCloudSDKContext.INSTANCE;
        if (fragment.getView() == null || !fragment.playbackMode) {
            return Unit.INSTANCE;
        }
        if (!sdk.isRequestSuccess(code)) {
            fragment.toast(sdk.getErrorCodeMessage(code));
            return Unit.INSTANCE;
        }
        fragment.playbackItems = new ArrayList<>(fragment.playerManager.getPlaybackList(new int[]{1, 2}));
        if (fragment.playbackItems.isEmpty()) {
            fragment.toast(fragment.getString(R.string.no_video));
            return Unit.INSTANCE;
        }
        ArrayList<TimeRulerView.TimeInfo> timeInfos = new ArrayList<>();
        for (PlaybackSearchVideoItemInfo item : fragment.playbackItems) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(item.getStartTime() * 1000L);
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(item.getEndTime() * 1000L);
            timeInfos.add(new TimeRulerView.TimeInfo(start, end));
        }
        fragment.timeRulerView.setTimeInfos(timeInfos);
        fragment.time_ruler.setTimeInfos(timeInfos);
        fragment.cardAdapter.setNewData(timeInfos);
        fragment.timeRulerView.setTime(timeInfos.get(timeInfos.size() - 1).start);
        fragment.time_ruler.setTime(timeInfos.get(timeInfos.size() - 1).start);
        fragment.playerManager.init(fragment.deviceIndex, new TpLinkPlayerInitCallback(fragment));
        return Unit.INSTANCE;
    }
}
