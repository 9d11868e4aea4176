/*
 * TpPlayBackActivity's player has its render view: it is put into the player area.
 */
package com.galviren.yqm.ui.playback;

import com.jaltatia.render.common.ScaleMode;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

public final class TpPlayBackVideoViewCallback implements VMSPlayerManager.VideoViewCallback {
    public final TpPlayBackActivity activity;

    public TpPlayBackVideoViewCallback(TpPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoViewAdd() {
        // The render view is added to frLiveWindowContent only while the activity is not
        // finishing, so a late callback does not attach it to a closing screen.
        if (!activity.isFinishing()) {
            activity.playerManager.addVideoViewSafely(activity.frLiveWindowContent);
        }
    }

    @Override
    public int onGetVerticalOffset() {
        // The offset is always 0, and null is returned for both the scale mode and the display
        // ratio.
        return 0;
    }

    @Override
    public ScaleMode onGetScaleMode() {
        return null;
    }

    @Override
    public Float onGetDisplayRatio() {
        return null;
    }

    @Override
    public boolean isHandleTouchEvent() {
        return true;
    }
}
