package com.galviren.yqm.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame no taller than its maximum height (attribute android:maxHeight; unbounded when unset), so a list
 * inside it scrolls instead of pushing what follows off the screen.
 */
public class MaxLayout extends FrameLayout {
    public int maxHeight = Integer.MAX_VALUE;

    public MaxLayout(Context context) {
        this(context, null);
    }

    public MaxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            android.content.res.TypedArray array = context.obtainStyledAttributes(attrs, com.galviren.yqm.R.styleable.MaxLayout);
            maxHeight = array.getDimensionPixelSize(com.galviren.yqm.R.styleable.MaxLayout_android_maxHeight, Integer.MAX_VALUE);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
