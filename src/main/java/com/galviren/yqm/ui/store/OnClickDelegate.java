/*
 * Forwards a click on the refresh button to StoreDeviceFragment.onClick, which then runs
 * syncDevices for the fragment's store.
 */
package com.galviren.yqm.ui.store;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class OnClickDelegate extends DebouncingOnClickListener {
    public final StoreDeviceFragment fragment;
    public OnClickDelegate(StoreDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
