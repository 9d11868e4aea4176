/*
 * Click listener for the tv_speed view: after the library's debounce drops rapid repeat clicks, it
 * forwards the clicked view to the fragment's onBindClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TpLinkSpeedClickListener extends DebouncingOnClickListener {
    public final TpLinkFragment fragment;

    public TpLinkSpeedClickListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBindClick(view);
    }
}
