/*
 * All of a store's cameras in the expanded grid of the video screens; the one playing (given at
 * the start, then chosen) is marked, as in the strip above it.
 */
package com.galviren.yqm.adapter;

public class AllCameraAdapter extends CameraAdapter {
    public AllCameraAdapter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
