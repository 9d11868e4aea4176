/*
 * A DebouncingOnClickListener for the cancel button that forwards each click to
 * IMGEditDialog.onClick, which just dismisses the dialog.
 */
package com.galviren.yqm.ui.rectification;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickListener extends DebouncingOnClickListener {
    public final IMGEditDialog dialog;

    public CancelClickListener(IMGEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onClick(view);
    }
}
