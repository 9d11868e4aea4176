/*
 * Confirm of the monitor screen's "delete this picture" dialog: the picture is dropped (nothing to
 * submit until another is taken) and the dialog closes.
 */
package com.galviren.yqm.ui.installationAudit;

import android.app.Dialog;
import android.view.View;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final InstallationMonitorActivity activity;
    public final Dialog dialog;

    public DialogConfirmClickListener(InstallationMonitorActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.picUrl = null;
        activity.img_picture.setVisibility(View.GONE);
        activity.img_close.setVisibility(View.GONE);
        activity.updateSubmitState();
    }
}
