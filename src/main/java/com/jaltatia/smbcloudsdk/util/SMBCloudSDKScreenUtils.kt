/*
 * Converts density-independent pixels to whole pixels, either through a given context or through
 * the system display density.
 */
package com.jaltatia.smbcloudsdk.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * dp转像素值
 */
fun dp2px(dpValue: Float, context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dpValue, context.resources.displayMetrics
    ).toInt()
}
/**
 * Adding 0.5 before truncating rounds to the nearest pixel; 10dp at density 2.75 gives 27.5 + 0.5,
 * which is 28.
 */
fun dp2px(dpValue: Float): Int {
    return (Resources.getSystem().displayMetrics.density * dpValue + 0.5).toInt()
}

fun dp2px(dpValue: Int): Int {
    return (0.5f + dpValue * Resources.getSystem().displayMetrics.density).toInt()
}
