/*
 * Passes every click that reaches doClick to the held SettingActivity's onClick, so the activity
 * alone decides what the click does.
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class CompanyStatusClickListener extends DebouncingOnClickListener {
    public CompanyStatusClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }

    public final com.galviren.yqm.ui.SettingActivity activity;
}
