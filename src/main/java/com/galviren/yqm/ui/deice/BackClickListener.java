/*
 * Passes each view given to doClick to the stored activity's onClick, where the back button's case
 * finishes the activity.
 */
package com.galviren.yqm.ui.deice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BackClickListener extends DebouncingOnClickListener {
    public final TransferDeviceActivity activity;

    public BackClickListener(TransferDeviceActivity transferDeviceActivity) {
        this.activity = transferDeviceActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
