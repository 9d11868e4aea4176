/*
 * Confirms a role change in StoreEditActivity: the dialog closes and the role list opens.
 */
package com.galviren.yqm.ui.store;

import android.app.Dialog;
import android.view.View;

public final class ConfirmListener implements View.OnClickListener {
    public final StoreEditActivity activity;
    public final Dialog dialog;

    public ConfirmListener(StoreEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.roleListView.setVisibility(View.VISIBLE);
    }
}
