/*
 * Forwards debounced clicks on the privacy agreement link to LoginActivity.onClick, which opens
 * AgreementActivity with status "1".
 */
package com.galviren.yqm.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PrivacyAgreementClickListener extends DebouncingOnClickListener {
    public PrivacyAgreementClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    public final LoginActivity activity;
}
