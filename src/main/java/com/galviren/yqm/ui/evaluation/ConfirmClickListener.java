/*
 * Debounced click listener that forwards to SignInFragment2.onClick; that method decides the
 * action from the view id.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ConfirmClickListener extends DebouncingOnClickListener {
    public final SignInFragment2 fragment;
    public ConfirmClickListener(final SignInFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void doClick(final View view) {
        this.fragment.onClick(view);
    }
}
