/*
 * Small view helpers of the earlier-version screens.
 */
package com.galviren.yqm.tools;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** Shakes the view sideways a few times, to point the user at it. */
    public static void shakeView(Context context, View view) {
        float distance = 8 * context.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(0, distance, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }
}
