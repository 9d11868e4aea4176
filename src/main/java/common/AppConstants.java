/*
 * The app's guard against taps repeated in quick succession.
 */
package common;

import android.os.SystemClock;

public final class AppConstants {
    /** Taps closer than this (ms) count as one. */
    public static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClick;
    /** When the last picture download was handled (ms), against a second one close behind. */
    public static long lastClickTime;

    private AppConstants() {
    }

    /** Whether this tap follows the previous one too closely; a tap that passes is remembered. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now >= lastClick && now - lastClick < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
