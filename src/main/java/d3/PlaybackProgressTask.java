/*
 * The Hik playback screen's progress, once a second while a record plays: the seek bar follows
 * the time the player shows, from the record's start (unless the user is dragging it).
 */
package d3;

import com.galviren.yqm.ui.playback.PlayBackActivity;

import java.util.Calendar;
import java.util.TimerTask;

public final class PlaybackProgressTask extends TimerTask {
    public final PlayBackActivity activity;

    public PlaybackProgressTask(PlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (activity.seeking || activity.player == null || activity.deviceRecordFile == null) {
                return;
            }
            Calendar time = activity.player.getEzPlayer().getOSDTime();
            if (time != null) {
                activity.seekBar.setProgress((int) ((time.getTimeInMillis()
                        - activity.deviceRecordFile.getStartTime().getTimeInMillis()) / 1000));
            }
        });
    }
}
