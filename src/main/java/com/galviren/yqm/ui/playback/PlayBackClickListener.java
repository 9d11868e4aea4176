/*
 * Taps on PlayBackActivity's video: the play overlay and its play button play the chosen record
 * again (PLAY), the pause button stops it (STOP), a tap on the picture shows or hides the controls
 * of the orientation shown (CONTROLS), and the zoom button turns the screen (ZOOM).
 */
package com.galviren.yqm.ui.playback;

import android.content.pm.ActivityInfo;
import android.view.View;

public final class PlayBackClickListener implements View.OnClickListener {
    public static final int PLAY = 0;
    public static final int STOP = 1;
    public static final int CONTROLS = 2;
    public static final int ZOOM = 3;

    public final int kind;
    public final PlayBackActivity activity;

    public PlayBackClickListener(int kind, PlayBackActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case PLAY:
                if (activity.isDeviceRecord) {
                    activity.startPlayback(activity.autoPlay, activity.deviceRecordFile, null);
                } else {
                    activity.startPlayback(activity.autoPlay, null, activity.cloudRecordFile);
                }
                break;
            case STOP:
                activity.stopPlayback();
                break;
            case CONTROLS:
                activity.rateLayout.setVisibility(View.GONE);
                activity.landscapeRateLayout.setVisibility(View.GONE);
                View controls = activity.orientationState == 2 ? activity.landscapeLayout : activity.portraitBottomLayout;
                controls.setVisibility(controls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                boolean landscape = activity.orientationState != 2;
                activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.orientationState = landscape ? 2 : 1;
                break;
        }
    }
}
