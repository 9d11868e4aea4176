/*
 * Forwards debounced clicks on the service-settings label to LoginActivity.onClick, which counts
 * quick taps before opening settings.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ServiceSettingClickListener extends DebouncingOnClickListener {
    public ServiceSettingClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    public final LoginActivity activity;
}
