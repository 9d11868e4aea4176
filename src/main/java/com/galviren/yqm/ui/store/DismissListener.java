/*
 * Closes the dialog it was given.
 */
package com.galviren.yqm.ui.store;

import android.app.Dialog;
import android.view.View;

/**
 * Every click dismisses the same dialog, whichever view was tapped.
 */
public final class DismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
