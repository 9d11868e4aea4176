/*
 * Hands debounced clicks on click_target_three to the fragment's onBindClick, so that method must
 * recognise this view among the eight it receives.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ClickTargetThreeListener extends DebouncingOnClickListener {
    public final TpLinkFragment fragment;

    public ClickTargetThreeListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBindClick(view);
    }
}
