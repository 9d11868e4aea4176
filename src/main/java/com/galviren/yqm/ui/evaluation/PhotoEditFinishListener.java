/*
 * A picture of an item edited in the image editor (SceneEvaluationFragment2): the edited file
 * takes the place of the capture being edited.
 */
package com.galviren.yqm.ui.evaluation;

import dialogs.BaseEditDialog;

public final class PhotoEditFinishListener implements BaseEditDialog.ImageEditCallback {
    public final SceneEvaluationFragment2 fragment;

    public PhotoEditFinishListener(SceneEvaluationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEdited(String path) {
        fragment.updateCapturePath(path);
    }
}
