/*
 * Orders camera picture sizes from the largest area to the smallest.
 */
package com.galviren.yqm.ui;

import android.hardware.Camera;

import java.util.Comparator;

public final class PictureSizeComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        return Integer.compare(b.width * b.height, a.width * a.height);
    }
}
