/*
 * The player of TpLinkFragment has its render view: it is put into the live window.
 */
package com.galviren.yqm.ui.fragment;

import com.jaltatia.render.common.ScaleMode;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

public final class TpLinkVideoViewCallback implements VMSPlayerManager.VideoViewCallback {
    public final TpLinkFragment fragment;

    public TpLinkVideoViewCallback(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoViewAdd() {
        // The render view is put into fr_live_window_content only while the fragment still has a
        // view.
        if (fragment.getView() != null) {
            fragment.playerManager.addVideoViewSafely(fragment.fr_live_window_content);
        }
    }

    @Override
    public int onGetVerticalOffset() {
        // The video view gets no vertical offset, and the two callbacks below give no scale mode
        // and no display ratio.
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
        // Returns true for isHandleTouchEvent, so touch handling is switched on for the video
        // view.
        return true;
    }
}
