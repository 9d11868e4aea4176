/*
 * PictureDetailActivity's pager: the picture shown becomes the current one, and its camera, time
 * and download path are shown.
 */
package com.galviren.yqm.ui.pictureCheck;

import androidx.viewpager.widget.ViewPager;

public final class PicturePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final PictureDetailActivity activity;

    public PicturePageChangeListener(PictureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        PictureDetailActivity.bindCurrentItemInfo(activity);
    }
}
