/*
 * Stand-in for MPAndroidChart's size helper (not served): dp to pixels at the screen's density.
 */
package n5;

import android.content.res.Resources;

public final class ChartUtils {
    private ChartUtils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
