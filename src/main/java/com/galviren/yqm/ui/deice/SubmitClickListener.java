/*
 * Passes each view given to doClick to the stored activity's onClick, whose submit case checks the
 * store and asks for confirmation.
 */
package com.galviren.yqm.ui.deice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SubmitClickListener extends DebouncingOnClickListener {
    public final TransferDeviceActivity activity;

    public SubmitClickListener(TransferDeviceActivity transferDeviceActivity) {
        this.activity = transferDeviceActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
