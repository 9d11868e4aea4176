/*
 * The day's records of TpPlayBackActivity have been searched: the loading view goes and
 * onPlaybackListLoaded marks and plays them.
 */
package com.galviren.yqm.ui.playback;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TpPlayBackListCallback implements Function1<Integer, Unit> {
    public final TpPlayBackActivity activity;

    public TpPlayBackListCallback(TpPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Integer code) {
        if (activity.isFinishing()) {
            return Unit.INSTANCE;
        }
        activity.pbLoading.setVisibility(View.GONE);
        return TpPlayBackActivity.onPlaybackListLoaded(activity, code);
    }
}
