/*
 * A DebouncingOnClickListener for the save button that forwards each click to IMGEditDialog.onClick,
 * which renders, hands over and closes.
 */
package com.galviren.yqm.ui.rectification;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SaveClickListener extends DebouncingOnClickListener {
    public final IMGEditDialog dialog;

    public SaveClickListener(IMGEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onClick(view);
    }
}
