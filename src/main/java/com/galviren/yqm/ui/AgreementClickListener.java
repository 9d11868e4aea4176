/*
 * Passes a click on to AboutActivity.onClick. For agreementBtn, that opens AgreementActivity with
 * status "0".
 */
package com.galviren.yqm.ui;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class AgreementClickListener extends DebouncingOnClickListener {
    public final AboutActivity activity;

    public AgreementClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
