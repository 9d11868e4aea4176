/*
 * Forwards debounced clicks on the abeam_speed view to the fragment's onBindClick, passing the
 * view itself so the fragment can tell which control was pressed.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TpLinkAbeamSpeedClickListener extends DebouncingOnClickListener {
    public final TpLinkFragment fragment;

    public TpLinkAbeamSpeedClickListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBindClick(view);
    }
}
