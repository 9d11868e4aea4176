/*
 * Keeps TaskPageActivity's title strip on the page the pager shows after a swipe.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import androidx.viewpager.widget.ViewPager;

public final class TaskPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final TaskPageActivity activity;

    public TaskPageChangeListener(TaskPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.titleAdapter.selectedPosition = position;
        activity.titleAdapter.notifyDataSetChanged();
    }
}
