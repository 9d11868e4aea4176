/*
 * Passes each view given to doClick to the stored activity's onClick, where the location row's
 * case calls pickLocation("1").
 */
package com.galviren.yqm.ui.deice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LocationClickListener extends DebouncingOnClickListener {
    public final TransferDeviceActivity activity;

    public LocationClickListener(TransferDeviceActivity transferDeviceActivity) {
        this.activity = transferDeviceActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
