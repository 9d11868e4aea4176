/*
 * A picture or video selection being set up (the PictureSelector library's gallery): the kinds of
 * media, where the camera's pictures go, compression into a folder, how many, and the request code its answer comes back with.
 */
package com.galviren.yqm.tools;

import com.luck.picture.lib.PictureSelectionModel;

public final class PictureSelectorBuilder {
    public final PictureSelectionModel model;

    public PictureSelectorBuilder(PictureSelectorHelper helper, int mimeType) {
        model = helper.selector().openGallery(mimeType).imageEngine(GlideEngine.INSTANCE);
    }

    /** The app's usual gallery: one at a time, the camera offered. */
    public void applyDefaults() {
        model.isCamera(true).maxSelectNum(1);
    }

    /** Where the camera's pictures go. */
    public void setCapturePath(String path) {
        model.setOutputCameraPath(path);
    }

    public void setCompressPath(String path) {
        model.compressSavePath(path);
    }

    public void enableCompress() {
        model.isCompress(true);
    }

    public void setMaxSelectNum(int count) {
        model.maxSelectNum(count);
    }

    public void forResult(int requestCode) {
        model.forResult(requestCode);
    }
}
