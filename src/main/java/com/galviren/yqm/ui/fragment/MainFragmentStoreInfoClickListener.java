/*
 * Listener for img_question, which explains the store figures, a click-only view of
 * MainFragment_ViewBinding. doClick calls the held fragment's onClick with the clicked view.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class MainFragmentStoreInfoClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final MainFragment fragment;

    public MainFragmentStoreInfoClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
