/*
 * The app's entry to PictureSelector: previews pictures, plays a video (a capture's on the app's
 * own video page) and reads what the picker returned.
 */
package com.galviren.yqm.tools;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galviren.yqm.ui.pictureCheck.PictureVideoPlayActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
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

    /** A selection that answers whoever asked (the fragment, else the activity). */
    public PictureSelector selector() {
        return fragment != null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
    }

    public static PictureSelectorHelper create(Activity activity) {
        return new PictureSelectorHelper(activity);
    }

    /** The pictures and videos the picker returned. */
    public static List<LocalMedia> obtainResult(Intent data) {
        return PictureSelector.obtainMultipleResult(data);
    }

    public Preview preview() {
        return new Preview();
    }

    public void playVideo(String path) {
        PictureSelector.create(activity).externalPictureVideo(path);
    }

    /**
     * Plays a capture's video on the app's own page, where a local one can be marked; the page
     * answers the activity's request 0 with result 88, the video's path and whether it was marked.
     * online: the video is an address, not a file.
     */
    public void playVideo(String path, boolean online) {
        Intent intent = new Intent(activity, PictureVideoPlayActivity.class);
        intent.putExtra("video_path", path);
        intent.putExtra("online", online);
        intent.putExtra("operational", true);
        activity.startActivityForResult(intent, 0);
    }

    /** Full-screen preview of pictures. */
    public final class Preview {
        public void open(int position, List<LocalMedia> medias) {
            PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.INSTANCE)
                    .openExternalPreview(position, medias);
        }
    }

    /** Opens the picker for pictures and videos; its answer comes to onActivityResult. */
    public void pick(int requestCode) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofAll()).imageEngine(GlideEngine.INSTANCE)
                .forResult(requestCode);
    }
}
