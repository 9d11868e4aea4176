/*
 * Passes debounced clicks on click_target_two to onBindClick on the fragment given at
 * construction, with the clicked view as the only argument.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ClickTargetTwoListener extends DebouncingOnClickListener {
    public final TpLinkFragment fragment;

    public ClickTargetTwoListener(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBindClick(view);
    }
}
