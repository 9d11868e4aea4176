/*
 * Forwards clicks on the update-progress view to the fragment's onClick, after its butterknife
 * base class has debounced repeated taps.
 */
package com.galviren.yqm.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class UpdateClickListener extends DebouncingOnClickListener {
    public final ProgressManagementFragment fragment;

    public UpdateClickListener(ProgressManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p0) {
        fragment.onClick(p0);
    }
}
