/*
 * The construction step picked in ProgressAddActivity's dialog: it becomes the record's step, its
 * name and progress show, and the dialog closes.
 */
package com.galviren.yqm.ui.store;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.ParamResult;

import dialogs.ProgressPickerDialog;

public final class ProgressSelectCallback implements ProgressPickerDialog.CallBack {
    public final ProgressAddActivity activity;
    public final ProgressPickerDialog dialog;

    public ProgressSelectCallback(ProgressAddActivity activity, ProgressPickerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSelect(ParamResult progress) {
        activity.selectedProgress = progress;
        activity.constructionProgressId = progress.getId();
        activity.tv_construction_progress.setText(progress.getName()
                + String.format(activity.getString(R.string.progress_with_default_formatter), progress.getProgress() + "%"));
        activity.updateSubmitState();
        dialog.dismiss();
    }
}
