/*
 * Forwards debounced clicks on the phone-code link to LoginActivity.onClick, which shows
 * GetPhoneCodeFragment over the login form.
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GetPhoneCodeClickListener extends DebouncingOnClickListener {
    public GetPhoneCodeClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    public final LoginActivity activity;
}
