/*
 * A touch on TpPlayBackActivity's picture: in portrait it shows or hides the play bar, and the
 * touch goes on to the video view.
 */
package com.galviren.yqm.ui.playback;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

public final class TpPlayBackWatermarkTouchListener implements View.OnTouchListener {
    public final TpPlayBackActivity activity;

    public TpPlayBackWatermarkTouchListener(TpPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
            && activity.orientation == Configuration.ORIENTATION_PORTRAIT) {
            View bar = activity.mPlayerControlLl;
            bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        return false;
    }
}
