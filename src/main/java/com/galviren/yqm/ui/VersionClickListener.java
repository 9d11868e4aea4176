/*
 * Passes a click on to AboutActivity.onClick. For versionBtn, that starts the package lookup and
 * the version request.
 */
package com.galviren.yqm.ui;

import android.view.View;

public final class VersionClickListener extends v1.b_2 {
    public final AboutActivity activity;

    public VersionClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
