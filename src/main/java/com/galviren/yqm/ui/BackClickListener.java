/*
 * Passes a click on to AboutActivity.onClick. The binding attaches it to btn_back, which finishes
 * the activity.
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class BackClickListener extends DebouncingOnClickListener {
    public final AboutActivity activity;

    public BackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
