/*
 * Routes clicks on img_play_stop to the fragment's onBindClick, with the clicked view as the
 * argument, after debouncing drops quick repeats.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingClickListener;

public final class PlayStopClickListener extends DebouncingClickListener {
    public final TpLinkFragment fragment;

    public PlayStopClickListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBindClick(view);
    }
}
