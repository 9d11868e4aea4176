/*
 * A drag on InspectionEditActivity's watermark strip moves it over the picture.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.MotionEvent;
import android.view.View;

public final class WatermarkTouchListener implements View.OnTouchListener {
    public final InspectionEditActivity activity;
    /**
     * The raw screen Y of the previous event is kept, so moving the view does not shift the
     * coordinate the next delta is measured from.
     */
    private float lastY;

    public WatermarkTouchListener(InspectionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                // Returning true here is what makes the view receive the MOVE events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // If lastY is 300 and the finger is now at 320, the strip moves 20 pixels further
                // down.
                v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                lastY = event.getRawY();
                return true;
            default:
                return false;
        }
    }
}
