/*
 * Turns player callbacks into PlayBackState events posted through hf.c_2.b(). When the state
 * becomes 3 it posts PlayBackState(false), and any playback error posts PlayBackState(true). Other
 * states post nothing.
 */
package com.galviren.yqm.tools;

import org.greenrobot.eventbus.EventBus;

import com.galviren.yqm.net.body.PlayBackState;
import com.google.android.exoplayer2.ExoPlaybackException;

public final class PlaybackListener extends s5.s_2.a_2 {
    @Override
    public final void z(int playbackState, boolean playWhenReady) {
        if (playbackState == 3) {
            EventBus.getDefault().post(new PlayBackState(false));
        }
    }

    @Override
    public final void u(ExoPlaybackException error) {
        EventBus.getDefault().post(new PlayBackState(true));
    }
}
