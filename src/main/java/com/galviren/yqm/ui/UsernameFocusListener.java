/*
 * Highlights the line under the account field while it has focus.
 */
package com.galviren.yqm.ui;

import android.view.View;

public final class UsernameFocusListener implements View.OnFocusChangeListener {
    public final LoginActivity activity;

    public UsernameFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.line_user.setSelected(hasFocus);
    }
}
