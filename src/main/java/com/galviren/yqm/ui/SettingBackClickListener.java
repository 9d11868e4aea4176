/*
 * Passes every click that reaches doClick to the held SettingActivity's onClick; the activity
 * tells the back button apart by view id.
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class SettingBackClickListener extends DebouncingOnClickListener {
    public SettingBackClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }

    public final com.galviren.yqm.ui.SettingActivity activity;
}
