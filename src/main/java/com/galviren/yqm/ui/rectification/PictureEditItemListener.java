/*
 * Holds the owning PictureEditActivity so CapturePictureAdapter item events can reach it;
 * initListeners installs it. The add tile opens the store's capture library, where pictures from
 * the album join (request 11), and the ones confirmed there go into the strip before the add
 * tile; a video tapped (a type containing mp4) plays on the video page, whose answer (request 0,
 * result 88) puts the marked video in its place; a picture tapped is copied off the main thread and
 * opened in the editor (message 200 of the activity's handler); a deleted one leaves the strip.
 */
package com.galviren.yqm.ui.rectification;

import com.galviren.yqm.adapter.CapturePictureAdapter;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.tools.PictureSelectorHelper;

import java.util.List;

import dialogs.CaptureListManager;

public final class PictureEditItemListener implements CapturePictureAdapter.PictureItemListener, CaptureListManager.MediaPickerCallback {
    /** Request code of the album the add tile opens. */
    public static final int REQUEST_ALBUM = 11;
    /** Pictures a record holds at most. */
    public static final int MAX_PICTURES = 9;

    public final PictureEditActivity activity;

    public PictureEditItemListener(PictureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureAdd() {
        if (activity.captureListManager == null) {
            activity.captureListManager = new CaptureListManager(activity, activity.storeId, this);
        }
        int room = MAX_PICTURES - (activity.captureList.size() - 1);
        activity.captureListManager.show(room, "1", activity.captureListManager.library);
        PictureSelectorHelper.create(activity).pick(REQUEST_ALBUM);
    }

    @Override
    public void onPictureClick(int position) {
        activity.currentPosition = position;
        if (activity.captureList.get(position).getType().contains("mp4")) {
            activity.imageKey = activity.captureList.get(position).getImagePath();
            PictureSelectorHelper.create(activity).playVideo(activity.imageKey, false);
            return;
        }
        activity.showLoading();
        new Thread(new PictureCopyTask(activity.handler, activity.captureList.get(position).getImagePath(),
                activity.getExternalCacheDir())).start();
    }

    @Override
    public void onPictureDelete(int position) {
        activity.pictureAdapter.remove(position);
        activity.refreshSubmitState();
    }

    @Override
    public void onMediaPicked(List<CaptureImageBody> captureImageBodies) {
        activity.captureList.addAll(activity.captureList.size() - 1, captureImageBodies);
        activity.pictureAdapter.notifyDataSetChanged();
        activity.refreshSubmitState();
    }

    @Override
    public void onClose() {
    }
}
