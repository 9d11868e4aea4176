/*
 * Shared settings of the earlier version's live screens: how long a recording may run and whether
 * the phone's storage still has room for a snapshot or a recording.
 */
package config;

import android.os.Environment;
import android.os.StatFs;

public final class AppConstants {
    /**
     * Longest recording in seconds; the live and playback screens stop a recording when it is
     * reached.
     */
    public static final int recordLimit = 60;
    /**
     * The stream a live view starts on: 1, the sub stream (0 is the main, high-definition one).
     */
    public static final int defaultStreamType = 1;
    /**
     * Below this many free bytes nothing more is saved.
     */
    public static final long MIN_FREE_BYTES = 100L * 1024 * 1024;

    private AppConstants() {
    }

    /**
     * True when the external storage has less than MIN_FREE_BYTES free.
     */
    public static boolean isStorageFull() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() < MIN_FREE_BYTES;
    }
}
