/*
 * Forwards debounced clicks on the user agreement link to LoginActivity.onClick, which opens
 * AgreementActivity with status "0".
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class UserAgreementClickListener extends DebouncingOnClickListener {
    public UserAgreementClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    public final LoginActivity activity;
}
