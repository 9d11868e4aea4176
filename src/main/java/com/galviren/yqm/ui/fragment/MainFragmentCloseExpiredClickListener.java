/*
 * Listener for img_close, which closes the expiry notice, with the same behaviour as the other two
 * click-only views' listeners: doClick forwards the view to MainFragment.onClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class MainFragmentCloseExpiredClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final MainFragment fragment;

    public MainFragmentCloseExpiredClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
