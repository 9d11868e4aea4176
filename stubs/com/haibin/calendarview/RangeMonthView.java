/*
 * Stand-in for the calendarview library's RangeMonthView (not served): a month grid for choosing a
 * range. Drawn through the subclass: onPreviewHook() once the cells are sized, onDrawScheme() (in
 * this stand-in) a chosen start while the range is open, onDrawSelected() each day of a chosen
 * range with whether its neighbours are in it, onDrawText() every day's text. isInRange(day) tells
 * whether the day lies in the calendar's allowed span, c() whether a range is complete.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class RangeMonthView extends BaseView {

    public RangeMonthView(Context context) {
        super(context);
    }

    @Override
    final void onPreview() {
        onPreviewHook();
    }

    public void onPreviewHook() {
    }

    public abstract void onDrawScheme(Canvas canvas, int x, int y);

    public abstract void onDrawSelected(Canvas canvas, int x, int y, boolean selectedPre, boolean selectedNext);

    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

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
        measureCells(getWidth(), getHeight() / 6);
        for (int n = 0; n < items.size(); n++) {
            Calendar day = parent.withScheme(items.get(n));
            int x = (n % 7) * mItemWidth;
            int y = (n / 7) * mItemHeight;
            boolean selected = isSelected(day);
            if (selected) {
                if (parent.rangeEnd == null) {
                    onDrawScheme(canvas, x, y);
                } else {
                    boolean pre = n % 7 != 0 && isSelected(items.get(n - 1));
                    boolean next = n % 7 != 6 && n + 1 < items.size() && isSelected(items.get(n + 1));
                    onDrawSelected(canvas, x, y, pre, next);
                }
            }
            onDrawText(canvas, day, x, y, hasScheme(day), selected);
        }
    }
}
