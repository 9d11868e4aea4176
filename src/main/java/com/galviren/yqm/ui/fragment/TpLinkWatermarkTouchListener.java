/*
 * A touch on TpLinkFragment's picture, where the watermark lies over the video: it shows or hides
 * the portrait play bar, and lets the touch through to the video view.
 */
package com.galviren.yqm.ui.fragment;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

public final class TpLinkWatermarkTouchListener implements View.OnTouchListener {
    public final TpLinkFragment fragment;

    public TpLinkWatermarkTouchListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
            && fragment.orientation == Configuration.ORIENTATION_PORTRAIT) {
            View bar = fragment.play_control_bar;
            bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        return false;
    }
}
