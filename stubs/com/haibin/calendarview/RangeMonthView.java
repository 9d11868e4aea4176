/*
 * Stand-in for the calendarview library's RangeMonthView (not served): a month grid for choosing a
 * range. Drawn through the subclass: h() once the cells are sized, j() a chosen start while the
 * range is open, k() each day of a chosen range with whether its neighbours are in it, l() every
 * day's text. b(day) tells whether the day lies in the calendar's allowed span, c() whether a
 * range is complete.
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
        h();
    }

    public void h() {
    }

    public abstract void j(Canvas canvas, int x, int y);

    public abstract void k(Canvas canvas, int x, int y, boolean selectedPre, boolean selectedNext);

    public abstract void l(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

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
        measureCells(getWidth(), getHeight() / 6);
        for (int n = 0; n < items.size(); n++) {
            Calendar day = parent.withScheme(items.get(n));
            int x = (n % 7) * q;
            int y = (n / 7) * p;
            boolean selected = isSelected(day);
            if (selected) {
                if (parent.rangeEnd == null) {
                    j(canvas, x, y);
                } else {
                    boolean pre = n % 7 != 0 && isSelected(items.get(n - 1));
                    boolean next = n % 7 != 6 && n + 1 < items.size() && isSelected(items.get(n + 1));
                    k(canvas, x, y, pre, next);
                }
            }
            l(canvas, day, x, y, hasScheme(day), selected);
        }
    }
}
