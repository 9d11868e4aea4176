/*
 * Routes debounced clicks on img_landscape_play_stop to the fragment's onBindClick, passing the
 * clicked view. The fragment reference is fixed at construction.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TpLinkLandscapePlayStopClickListener extends DebouncingOnClickListener {
    public final TpLinkFragment fragment;

    public TpLinkLandscapePlayStopClickListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBindClick(view);
    }
}
