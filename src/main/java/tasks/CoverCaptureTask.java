/*
 * Once a YsyVideoActivity's stream plays, keeps a frame of it as the cover the screen shows next
 * time (capture/launcher.png in the app's external cache).
 */
package tasks;

import android.graphics.Bitmap;

import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.video.YsyVideoActivity;

import java.io.File;
import java.io.FileOutputStream;

public final class CoverCaptureTask implements Runnable {
    public final YsyVideoActivity activity;

    public CoverCaptureTask(YsyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Bitmap frame = activity.player.capturePicture();
            if (frame == null || activity.getExternalCacheDir() == null) {
                return;
            }
            File file = new File(activity.getExternalCacheDir(), "capture/launcher.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
