/*
 * Keeps MainFragment's page marks in step with its ViewPager. Only a settled page selection is
 * forwarded, as its index, to mainPagerAdapter.select, while scroll progress and state changes are
 * ignored.
 */
package listener;

import androidx.viewpager.widget.ViewPager;

import com.galviren.yqm.ui.fragment.MainFragment;

/**
 * The home page's function grid moved to another page: the page marks follow.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainFragment fragment;

    public PageChangeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.mainPagerAdapter.select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
