/*
 * Picture action listener for the photo strip; it holds the ProgressAddActivity that installs it
 * in initListeners.
 */
package com.galviren.yqm.ui.store;

import com.galviren.yqm.adapter.GalleryPictureAdapter;

public final class ProgressPictureActionListener implements GalleryPictureAdapter.PictureActionListener {
    public final ProgressAddActivity activity;

    public ProgressPictureActionListener(ProgressAddActivity activity) {
        this.activity = activity;
    }
}
