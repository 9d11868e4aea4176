/*
 * Click listener for the tv_speed view: after the library's debounce drops rapid repeat clicks, it
 * forwards the clicked view to the fragment's onBindClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingClickListener;

public final class SpeedClickListener extends DebouncingClickListener {
    public final TpLinkFragment fragment;

    public SpeedClickListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBindClick(view);
    }
}
