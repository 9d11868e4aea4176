/*
 * Highlights the line under the password field while it has focus.
 */
package com.galviren.yqm.ui;

import android.view.View;

public final class PasswordFocusListener implements View.OnFocusChangeListener {
    public final LoginActivity activity;

    public PasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.line_password.setSelected(hasFocus);
    }
}
