/*
 * Forwards debounced clicks on the forgotten-password link to LoginActivity.onClick, which opens
 * ForgetPwdActivity.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ForgetPwdClickListener extends DebouncingOnClickListener {
    public ForgetPwdClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    public final LoginActivity activity;
}
