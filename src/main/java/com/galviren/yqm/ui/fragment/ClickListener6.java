/*
 * Listener for the third click-only view, with the same behaviour as ClickListener4 and 5: doClick
 * forwards the view to MainFragment.onClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class ClickListener6 extends butterknife.internal.DebouncingOnClickListener {
    public final MainFragment fragment;

    public ClickListener6(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
