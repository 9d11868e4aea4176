/*
 * Stand-in for the calendarview library's RangeWeekView (not served): one week row for choosing a
 * range: onPreviewHook() once the cells are sized, onDrawScheme() (in this stand-in) an open
 * range's start, onDrawSelected() each day of a chosen range with its neighbours, onDrawText() the
 * text; isInRange(day) whether the day lies in the allowed span, c() whether a range is complete.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class RangeWeekView extends BaseView {

    public RangeWeekView(Context context) {
        super(context);
    }

    @Override
    final void onPreview() {
        onPreviewHook();
    }

    public void onPreviewHook() {
    }

    public abstract void onDrawScheme(Canvas canvas, int x);

    public abstract void onDrawSelected(Canvas canvas, int x, boolean selectedPre, boolean selectedNext);

    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    public final boolean isInRange(Calendar calendar) {
        return parent == null || parent.isInSpan(calendar);
    }

    public final boolean c() {
        return parent != null && parent.rangeEnd != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null) {
            return;
        }
        measureCells(getWidth(), getHeight());
        for (int n = 0; n < items.size(); n++) {
            Calendar day = parent.withScheme(items.get(n));
            int x = n * mItemWidth;
            boolean selected = isSelected(day);
            if (selected) {
                if (parent.rangeEnd == null) {
                    onDrawScheme(canvas, x);
                } else {
                    boolean pre = n > 0 && isSelected(items.get(n - 1));
                    boolean next = n + 1 < items.size() && isSelected(items.get(n + 1));
                    onDrawSelected(canvas, x, pre, next);
                }
            }
            onDrawText(canvas, day, x, hasScheme(day), selected);
        }
    }
}
