/*
 * Orders the camera's preview sizes largest first, so that the recorder takes the largest size that
 * fits the screen.
 */
package com.galviren.yqm.ui;

import android.hardware.Camera;

import java.util.Comparator;

public final class RecorderPreviewSizeComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        return Long.compare((long) b.width * b.height, (long) a.width * a.height);
    }
}
