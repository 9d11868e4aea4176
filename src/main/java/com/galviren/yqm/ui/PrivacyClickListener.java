/*
 * Passes a click on to AboutActivity.onClick. For privacyBtn, that opens AgreementActivity with
 * status "1".
 */
package com.galviren.yqm.ui;

import android.view.View;

public final class PrivacyClickListener extends v1.b_2 {
    public final AboutActivity activity;

    public PrivacyClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
