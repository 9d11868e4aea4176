/*
 * Passes a click on to AboutActivity.onClick. For privacyBtn, that opens AgreementActivity with
 * status "1".
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class PrivacyClickListener extends DebouncingOnClickListener {
    public final AboutActivity activity;

    public PrivacyClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
