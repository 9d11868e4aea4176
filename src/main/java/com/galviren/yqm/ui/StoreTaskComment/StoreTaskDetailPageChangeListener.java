/*
 * Keeps StoreTaskDetailActivity's title strip on the page the pager shows after a swipe.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import androidx.viewpager.widget.ViewPager;

public final class StoreTaskDetailPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final StoreTaskDetailActivity activity;

    public StoreTaskDetailPageChangeListener(StoreTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.titleAdapter.selectedPosition = position;
        activity.titleAdapter.notifyDataSetChanged();
    }
}
