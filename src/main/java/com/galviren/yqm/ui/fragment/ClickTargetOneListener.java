/*
 * Sends debounced clicks on click_target_one to the fragment's onBindClick. This listener is the
 * only link the binding makes from that view to code.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ClickTargetOneListener extends DebouncingOnClickListener {
    public final TpLinkFragment fragment;

    public ClickTargetOneListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBindClick(view);
    }
}
