/*
 * A ViewPager whose swiping can be turned off: the page then changes only through setCurrentItem.
 */
package com.galviren.yqm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * With canSwipe false, both touch hooks return false without reaching ViewPager's own handling, so
 * a drag never pages. Only setCurrentItem changes the page then. The flag is read on every event,
 * so it can be switched mid-use.
 */
public class SwipeViewPager extends ViewPager {
    private boolean canSwipe = true;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSwipe && super.onTouchEvent(ev);
    }
}
