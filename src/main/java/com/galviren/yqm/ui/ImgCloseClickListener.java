/*
 * Forwards debounced clicks on the username clear icon to LoginActivity.onClick, which empties the
 * username field.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ImgCloseClickListener extends DebouncingOnClickListener {
    public ImgCloseClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    public final LoginActivity activity;
}
