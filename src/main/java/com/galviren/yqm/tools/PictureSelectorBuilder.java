package com.galviren.yqm.tools;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

/**
 * Opens PictureSelector's gallery for one kind of media with the choices made on it: a camera
 * entry, where the camera's pictures go, compression and how many may be chosen; the answer comes
 * to onActivityResult under the request code.
 */
public final class PictureSelectorBuilder {
    private final PictureSelectionModel model;

    public PictureSelectorBuilder(PictureSelectorHelper helper, int mimeType) {
        model = PictureSelector.create(helper.activity).openGallery(mimeType).imageEngine(GlideEngine.INSTANCE);
    }

    public PictureSelectorBuilder withCamera() {
        model.isCamera(true);
        return this;
    }

    public PictureSelectorBuilder setCapturePath(String path) {
        model.setOutputCameraPath(path);
        return this;
    }

    public PictureSelectorBuilder setCompressEnabled() {
        model.isCompress(true);
        return this;
    }

    public PictureSelectorBuilder setMaxSelect(int count) {
        model.maxSelectNum(count);
        return this;
    }

    public void forResult(int requestCode) {
        model.forResult(requestCode);
    }
}
