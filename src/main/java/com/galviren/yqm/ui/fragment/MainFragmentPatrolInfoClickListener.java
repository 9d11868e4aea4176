/*
 * Listener for img_question2, which explains the patrol figures. Its only behaviour is
 * forwarding doClick's view to MainFragment.onClick on the fragment it holds.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class MainFragmentPatrolInfoClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final MainFragment fragment;

    public MainFragmentPatrolInfoClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
