/*
 * Listener for the first click-only view of MainFragment_ViewBinding. doClick calls the held
 * fragment's onClick with the clicked view.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class MainClickListener4 extends butterknife.internal.DebouncingOnClickListener {
    public final MainFragment fragment;

    public MainClickListener4(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
