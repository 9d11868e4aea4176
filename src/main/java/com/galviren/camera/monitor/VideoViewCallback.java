/*
 * Supplies display settings for one player session's video view to the SDK player manager, and
 * attaches the view when the SDK asks. Scale mode is always Fill, the vertical offset is 0, and
 * touch events are always handled.
 */
package com.galviren.camera.monitor;

import android.view.ViewGroup;

import com.jaltatia.render.common.ScaleMode;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

class VideoViewCallback implements VMSPlayerManager.VideoViewCallback {
    public final TplinkMethodHandler.PlayerSession session;
    public final TplinkVideoView videoView;
    public final TplinkMethodHandler handler;

    public VideoViewCallback(TplinkMethodHandler tplinkMethodHandler, TplinkMethodHandler.PlayerSession playerSession, TplinkVideoView tplinkVideoView) {
        this.handler = tplinkMethodHandler;
        this.session = playerSession;
        this.videoView = tplinkVideoView;
    }

    @Override
    public Float onGetDisplayRatio() {
        boolean isFisheye = TplinkMethodHandler.isFisheyeSession(this.session);
        // Fisheye sessions not in "panorama" mode get ratio 1.0, and all others get 0.5625, which
        // is 9/16. A fisheye session whose fisheyeMode is null counts as not panorama.
        int fisheyeView = isFisheye && !"panorama".equals(this.session.fisheyeMode) ? 1 : 0;
        return Float.valueOf(fisheyeView != 0 ? 1.0f : 0.5625f);
    }

    @Override
    public ScaleMode onGetScaleMode() {
        return ScaleMode.Fill;
    }

    @Override
    public int onGetVerticalOffset() {
        return 0;
    }

    @Override
    public boolean isHandleTouchEvent() {
        return true;
    }

    @Override
    public void onVideoViewAdd() {
        boolean addVideoViewSafely;
        // The view is attached only while this session is still registered for its viewId and the
        // factory still holds this same video view; otherwise the call does nothing.
        if (this.handler.playerSessions.get(this.session.viewId) == this.session && this.videoView != null) {
            ViewGroup container = this.videoView.container;
            if (this.handler.videoViewFactory.views.get(this.session.viewId) == this.videoView) {
                // Fisheye state is emitted before the view is added, and the add result is only
                // logged.
                this.handler.emitFisheyeState(this.session);
                addVideoViewSafely = this.session.playerManager.addVideoViewSafely(container);
                TplinkMethodHandler.logDebug("onVideoViewAdd viewId=" + this.session.viewId + " added=" + addVideoViewSafely + " childCount=" + container.getChildCount());
            }
        }
    }
}
