/*
 * Forwards debounced clicks on the password eye icon to LoginActivity.onClick, which toggles the
 * password's visibility.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ImgPasswordClickListener extends DebouncingOnClickListener {
    public ImgPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    public final LoginActivity activity;
}
