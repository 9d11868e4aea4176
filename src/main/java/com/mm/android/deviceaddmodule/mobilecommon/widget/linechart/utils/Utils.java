package com.mm.android.deviceaddmodule.mobilecommon.widget.linechart.utils;

import android.content.res.Resources;

/**
 * Sizes for the chart widgets: dp to pixels at the screen's density.
 */
public final class Utils {
    private Utils() {
    }

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
