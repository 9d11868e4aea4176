/*
 * Logs pre-cache progress of one named entry as a percentage of totalBytes.
 */
package player.cache;

import android.util.Log;

import uz.shs.better_player_plus.CacheWorker;

public final class CacheProgressTracker {
    public final long totalBytes;
    public final CacheWorker worker;
    public final String name;

    public CacheProgressTracker(long totalBytes, CacheWorker worker, String name) {
        this.totalBytes = totalBytes;
        this.worker = worker;
        this.name = name;
    }

    public void updateProgress(long cachedBytes) {
        double progress = cachedBytes * 100.0F / totalBytes;

        // Logs once per further 10 percent cached.
        if (progress >= worker.g * 10) {
            worker.g++;

            int progressInt = (int) progress;
            Log.d("CacheWorker", "Completed pre cache of " + name + ": " + progressInt + "%");
        }
    }
}
