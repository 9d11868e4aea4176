/*
 * Holds the owning PictureEditActivity so CapturePictureAdapter item events can reach it;
 * initListeners installs it.
 */
package com.galviren.yqm.ui.rectification;

import com.galviren.yqm.adapter.CapturePictureAdapter;

public final class PictureEditItemListener implements CapturePictureAdapter.PictureItemListener {
    public final PictureEditActivity activity;

    public PictureEditItemListener(PictureEditActivity activity) {
        this.activity = activity;
    }
}
