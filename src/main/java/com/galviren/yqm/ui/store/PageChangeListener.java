/*
 * The store page's pager moved to another tab: the title strip follows and the period selector
 * shows on the statistics tab only.
 */
package com.galviren.yqm.ui.store;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final StoreInformationActivity activity;

    public PageChangeListener(StoreInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleAdapter.selectedPosition = position;
        activity.titleAdapter.notifyDataSetChanged();
        activity.rl_title.scrollToPosition(position);
        StoreInformationActivity.updateMonthVisibility(activity, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
