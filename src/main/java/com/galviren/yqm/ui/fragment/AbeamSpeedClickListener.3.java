/*
 * Forwards debounced clicks on the abeam_speed view to the fragment's onBindClick, passing the
 * view itself so the fragment can tell which control was pressed.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingClickListener;

public final class AbeamSpeedClickListener extends DebouncingClickListener {
    public final TpLinkFragment fragment;

    public AbeamSpeedClickListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBindClick(view);
    }
}
