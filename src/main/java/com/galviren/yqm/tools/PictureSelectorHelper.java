/*
 * Shows pictures and videos through the PictureSelector library, in its default style.
 */
package com.galviren.yqm.tools;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class PictureSelectorHelper {
    public final Activity activity;
    /** The fragment that gets the chosen media back, or null when the activity does. */
    public final Fragment fragment;

    private PictureSelectorHelper(Activity activity) {
        this(activity, null);
    }

    public PictureSelectorHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** The media chosen, from the result of a selection. */
    public static List<LocalMedia> obtainResult(Intent data) {
        return PictureSelector.obtainMultipleResult(data);
    }

    /** A selection that answers whoever asked (the fragment, else the activity). */
    public PictureSelector selector() {
        return fragment != null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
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
