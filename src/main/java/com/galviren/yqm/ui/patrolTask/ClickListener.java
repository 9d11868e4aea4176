/*
 * Forwards each view passed to doClick to the fragment's onClick, keeping a reference to the
 * fragment for as long as the listener exists.
 */
package com.galviren.yqm.ui.patrolTask;

import android.view.View;

public final class ClickListener extends v1.b_2 {
    public final CurrentStatusFragment fragment;

    public ClickListener(CurrentStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
