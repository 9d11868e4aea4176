/*
 * Turns player callbacks into PlayBackState events posted on EventBus. When the state becomes
 * ready (3) it posts PlayBackState(false), and any playback error posts PlayBackState(true). Other
 * states post nothing.
 */
package com.galviren.yqm.tools;

import org.greenrobot.eventbus.EventBus;

import com.galviren.yqm.net.body.PlayBackState;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

public final class PlaybackListener implements Player.Listener {
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        if (playbackState == 3) {
            EventBus.getDefault().post(new PlayBackState(false));
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        EventBus.getDefault().post(new PlayBackState(true));
    }
}
