/*
 * Posted by TpLinkFragment half a second after its view is gone: the player lets go of its stream
 * and render view.
 */
package com.galviren.yqm.ui.fragment;

public final class TpLinkReleaseTask implements Runnable {
    public final TpLinkFragment fragment;

    public TpLinkReleaseTask(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playerManager.release();
    }
}
