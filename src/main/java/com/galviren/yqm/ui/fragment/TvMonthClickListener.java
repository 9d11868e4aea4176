/*
 * Click listener for tv_month: a DebouncingClickListener subclass whose doClick hands the clicked
 * view to the stored MainFragment's onClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class TvMonthClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final MainFragment fragment;

    public TvMonthClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
