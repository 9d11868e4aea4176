/*
 * Debounced click listener that forwards to SignInFragment2.onClick, which acts according to the
 * clicked view's id.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SignInClickListener extends DebouncingOnClickListener {
    public final SignInFragment2 fragment;
    public SignInClickListener(final SignInFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void doClick(final View view) {
        this.fragment.onClick(view);
    }
}
