/*
 * A picture edited from a scene evaluation's evidence: it takes the place of the one opened.
 */
package com.galviren.yqm.ui.evaluation;

import dialogs.BaseEditDialog;

public final class ImageEditedCallback implements BaseEditDialog.ImageEditCallback {
    public final SceneEvaluationFragment fragment;

    public ImageEditedCallback(SceneEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEdited(String path) {
        fragment.replaceCurrentImage(path);
    }
}
