/*
 * PatrolListActivity's pager: the page shown checks its status tab (rectified, review, expired,
 * all), so a swipe and a tab tap agree.
 */
package com.galviren.yqm.ui.patrolTask;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final PatrolListActivity activity;

    public PageChangeListener(PatrolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                activity.rb_rectified.setChecked(true);
                break;
            case 1:
                activity.rb_review.setChecked(true);
                break;
            case 2:
                activity.rb_expired.setChecked(true);
                break;
            default:
                activity.rb_all.setChecked(true);
                break;
        }
    }
}
