/*
 * Forwards each view passed to doClick to the fragment's onClick, keeping a reference to the
 * fragment for as long as the listener exists.
 */
package com.galviren.yqm.ui.patrolTask;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class CurrentStatusSubmitClickListener extends DebouncingOnClickListener {
    public final CurrentStatusFragment fragment;

    public CurrentStatusSubmitClickListener(CurrentStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
