/*
 * Forwards debounced clicks on click_target_four to the fragment's onBindClick. The fragment is
 * held in a final field set once in the constructor.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ClickTargetFourListener extends DebouncingOnClickListener {
    public final TpLinkFragment fragment;

    public ClickTargetFourListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBindClick(view);
    }
}
