/*
 * Watches one WorkManager job's WorkInfo for a BetterPlayer notification image. On success it
 * decodes the file at the path stored under "filePath", stores the bitmap on the player and, if
 * decoding worked, sends it to the notification manager's handler. Any exception is caught and
 * logged, so onChanged never throws.
 */
package player.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.media3.ui.PlayerNotificationManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkRequest;

import java.util.UUID;

import uz.shs.better_player_plus.BetterPlayer;

public final class WorkInfoObserver implements Observer {

    public final OneTimeWorkRequest workRequest;
    public final PlayerNotificationManager.BitmapCallback callback;
    public final BetterPlayer player;

    public WorkInfoObserver(BetterPlayer player, OneTimeWorkRequest workRequest, PlayerNotificationManager.BitmapCallback callback) {
        this.player = player;
        this.workRequest = workRequest;
        this.callback = callback;
    }

    @Override
    public void onChanged(Object t) {
        WorkInfo info = (WorkInfo) t;
        // Null updates are ignored and leave the observer attached.
        if (info == null) return;
        PlayerNotificationManager.BitmapCallback callback = this.callback;
        WorkRequest workRequest = this.workRequest;
        try {
            WorkInfo.State state = info.b;
            if (state == WorkInfo.State.SUCCEEDED) {
                String filePath = info.d.c("filePath");
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                BetterPlayer player = this.player;
                // The bitmap is stored even when it is null, so a failed decode overwrites any
                // earlier bitmap on the player.
                player.m = bitmap;
                if (bitmap != null) {
                    PlayerNotificationManager manager = callback.this$0;
                    int callbackArg = callback.a, i = -1;
                    // The message carries callback.a and -1 as its two arguments and the bitmap as
                    // its object.
                    manager.e.obtainMessage(2, callbackArg, i, bitmap).sendToTarget();
                }
            }
            // Once the work has finished, the observer registered for it is detached.
            if (state == WorkInfo.State.SUCCEEDED || state == WorkInfo.State.CANCELLED || state == WorkInfo.State.FAILED) {
                UUID id = workRequest.a;
                BetterPlayer player = this.player;
                // Because the observer is removed by the request's id first, a repeated finished
                // update finds nothing and skips the detach.
                Observer observer = (Observer) player.q.remove(id);
                if (observer != null) {
                    player.p.c(id).j(observer);
                }
            }
        } catch (Exception exception) {
            String error = exception.toString();
            Log.e("BetterPlayer", "Image select error: " + error);
        }
    }
}
