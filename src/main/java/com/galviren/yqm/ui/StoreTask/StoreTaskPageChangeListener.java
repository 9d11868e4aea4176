/*
 * Keeps StoreTaskPageActivity's title strip on the page the pager shows after a swipe.
 */
package com.galviren.yqm.ui.StoreTask;

import androidx.viewpager.widget.ViewPager;

public final class StoreTaskPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final StoreTaskPageActivity activity;

    public StoreTaskPageChangeListener(StoreTaskPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        activity.titleAdapter.selectedPosition = position;
        activity.titleAdapter.notifyDataSetChanged();
    }
}
