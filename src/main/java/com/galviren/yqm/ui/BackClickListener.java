/*
 * Passes a click on to AboutActivity.onClick. The binding attaches it to btn_back, which finishes
 * the activity.
 */
package com.galviren.yqm.ui;

import android.view.View;

public final class BackClickListener extends v1.b_2 {
    public final AboutActivity activity;

    public BackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
