/*
 * Tracks whether the password field holds text and updates the login controls.
 */
package com.galviren.yqm.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class PasswordTextWatcher implements TextWatcher {
    public final LoginActivity activity;

    public PasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim counts a field holding only spaces as empty.
        activity.passwordFilled = !TextUtils.isEmpty(s.toString().trim());
        // passwordFilled is set first because updateLoginButtons reads it from the activity.
        LoginActivity.updateLoginButtons(activity);
    }
}
