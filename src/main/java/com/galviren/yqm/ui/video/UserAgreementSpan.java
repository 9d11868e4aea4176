/*
 * The user-agreement link in the start screen's agreement text: opens the agreement page.
 */
package com.galviren.yqm.ui.video;

import android.content.Intent;
import android.view.View;

import com.galviren.yqm.ui.AgreementActivity;

public final class UserAgreementSpan extends SplashActivity.UnderlinelessLinkSpan {
    public final SplashActivity activity;

    public UserAgreementSpan(SplashActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, AgreementActivity.class);
        intent.putExtra("status", "0");
        activity.startActivity(intent);
    }
}
