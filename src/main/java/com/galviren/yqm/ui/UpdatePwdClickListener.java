/*
 * Passes every click that reaches doClick to the held SettingActivity's onClick, keeping no state
 * other than the activity.
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class UpdatePwdClickListener extends DebouncingOnClickListener {
    public UpdatePwdClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }

    public final com.galviren.yqm.ui.SettingActivity activity;
}
