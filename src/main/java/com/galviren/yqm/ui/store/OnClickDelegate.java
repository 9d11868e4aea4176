/*
 * Forwards a click on the refresh button to StoreDeviceFragment.onClick, which then runs
 * syncDevices for the fragment's store.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

public final class OnClickDelegate extends v1.b_2 {
    public final StoreDeviceFragment fragment;
    public OnClickDelegate(StoreDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
