/*
 * The recorder's replay is ready: it plays, and the play control hides while it does.
 */
package com.galviren.yqm.ui;

import android.media.MediaPlayer;
import android.view.View;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final RecorderActivity activity;

    public PlayerPreparedListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        activity.play.setVisibility(View.GONE);
        player.start();
    }
}
