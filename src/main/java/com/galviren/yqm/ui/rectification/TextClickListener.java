/*
 * A DebouncingOnClickListener for the text button that forwards each click to IMGEditDialog.onClick,
 * which opens the text input dialog.
 */
package com.galviren.yqm.ui.rectification;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TextClickListener extends DebouncingOnClickListener {
    public final IMGEditDialog dialog;

    public TextClickListener(IMGEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onClick(view);
    }
}
