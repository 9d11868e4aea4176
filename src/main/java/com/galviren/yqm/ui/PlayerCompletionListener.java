/*
 * The recorder's replay has ended: the play control shows again.
 */
package com.galviren.yqm.ui;

import android.media.MediaPlayer;
import android.view.View;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RecorderActivity activity;

    public PlayerCompletionListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.play.setVisibility(View.VISIBLE);
    }
}
