/*
 * Passes every click that reaches doClick straight to the held SettingActivity's onClick, with the
 * clicked view unchanged.
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class SyncClickListener extends DebouncingOnClickListener {
    public SyncClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }

    public final com.galviren.yqm.ui.SettingActivity activity;
}
