/*
 * Stand-in for the calendarview library's RangeWeekView (not served): one week row for choosing a
 * range: g() once the cells are sized, j() an open range's start, k() each day of a chosen range
 * with its neighbours, l() the text; b(day) whether the day lies in the allowed span, c() whether a
 * range is complete.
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
        g();
    }

    public void g() {
    }

    public abstract void j(Canvas canvas, int x);

    public abstract void k(Canvas canvas, int x, boolean selectedPre, boolean selectedNext);

    public abstract void l(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    public final boolean b(Calendar calendar) {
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
            int x = n * q;
            boolean selected = isSelected(day);
            if (selected) {
                if (parent.rangeEnd == null) {
                    j(canvas, x);
                } else {
                    boolean pre = n > 0 && isSelected(items.get(n - 1));
                    boolean next = n + 1 < items.size() && isSelected(items.get(n + 1));
                    k(canvas, x, pre, next);
                }
            }
            l(canvas, day, x, hasScheme(day), selected);
        }
    }
}
