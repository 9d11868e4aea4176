/*
 * The recorder's replay failed: the user is told, and the play control shows again.
 */
package com.galviren.yqm.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.galviren.yqm.R;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final RecorderActivity activity;

    public PlayerErrorListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Toast.makeText(activity, R.string.video_play_failed, Toast.LENGTH_SHORT).show();
        activity.play.setVisibility(View.VISIBLE);
        return true;
    }
}
