/*
 * Passes every click that reaches doClick to the held SettingActivity's onClick, giving it the
 * view that was clicked.
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class SwitchAccountClickListener extends DebouncingOnClickListener {
    public SwitchAccountClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }

    public final com.galviren.yqm.ui.SettingActivity activity;
}
