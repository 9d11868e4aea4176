/*
 * Listener for the second click-only view. Its only behaviour is forwarding doClick's view to
 * MainFragment.onClick on the fragment it holds.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class MainClickListener5 extends butterknife.internal.DebouncingOnClickListener {
    public final MainFragment fragment;

    public MainClickListener5(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
