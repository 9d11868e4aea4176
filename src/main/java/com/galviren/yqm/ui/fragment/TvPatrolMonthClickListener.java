/*
 * Click listener for tv_patrol_month. doClick passes the clicked view unchanged to the held
 * MainFragment's onClick.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;

public final class TvPatrolMonthClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final MainFragment fragment;

    public TvPatrolMonthClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
