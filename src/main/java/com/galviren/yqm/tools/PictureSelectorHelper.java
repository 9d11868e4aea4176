/*
 * Shows pictures and videos through the PictureSelector library, in its default style.
 */
package com.galviren.yqm.tools;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

public final class PictureSelectorHelper {
    public final Activity activity;

    private PictureSelectorHelper(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelectorHelper from(Activity activity) {
        return new PictureSelectorHelper(activity);
    }

    /** Plays the video at this path or address. */
    public void setPath(String videoPath) {
        PictureSelector.create(activity).externalPictureVideo(videoPath);
    }

    /** The library's selection, styled as the app shows it, e.g. to preview pictures. */
    public PictureSelectionModel getPicker() {
        return PictureSelector.create(activity).themeStyle(com.luck.picture.lib.R.style.picture_default_style);
    }
}
