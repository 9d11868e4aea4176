/*
 * Passes a click on to AboutActivity.onClick. For versionBtn, that starts the package lookup and
 * the version request.
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class VersionClickListener extends DebouncingOnClickListener {
    public final AboutActivity activity;

    public VersionClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
