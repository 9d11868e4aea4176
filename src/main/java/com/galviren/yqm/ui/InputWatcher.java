/*
 * Watches activation's three fields: save is enabled once the code and both passwords are filled,
 * each eye icon works once its password field holds text, and the clear icon shows with a code.
 */
package com.galviren.yqm.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public final class InputWatcher implements TextWatcher {
    public final ActivationActivity activity;

    public InputWatcher(ActivationActivity activity) {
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
        boolean code = !TextUtils.isEmpty(activity.phoneEdit.getText());
        activity.newPasswordToggleEnabled = !TextUtils.isEmpty(activity.newPasswordEdit.getText());
        activity.confirmPasswordToggleEnabled = !TextUtils.isEmpty(activity.confirmPasswordEdit.getText());
        activity.clearPhoneButton.setVisibility(code ? View.VISIBLE : View.GONE);
        activity.submitButton.setEnabled(code && activity.newPasswordToggleEnabled && activity.confirmPasswordToggleEnabled);
    }
}
