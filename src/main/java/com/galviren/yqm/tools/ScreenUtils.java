/*
 * Screen measures.
 */
package com.galviren.yqm.tools;

import android.content.Context;

public class ScreenUtils {
    /** The status bar's height in pixels (0 when the system names none). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
