/*
 * Forwards debounced clicks on the account login button to LoginActivity.onClick, which validates
 * input and sends the login.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LoginButtonClickListener extends DebouncingOnClickListener {
    public LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    public final LoginActivity activity;
}
