/*
 * Routes clicks on img_play_stop to the fragment's onBindClick, with the clicked view as the
 * argument, after debouncing drops quick repeats.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TpLinkPlayStopClickListener extends DebouncingOnClickListener {
    public final TpLinkFragment fragment;

    public TpLinkPlayStopClickListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBindClick(view);
    }
}
