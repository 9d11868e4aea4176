/*
 * Stand-in for the calendarview library's MonthView (not served): draws a month grid cell by cell
 * through the subclass: h() once the cells are sized, j() the selection behind a selected day, i()
 * a marked day's mark, k() every day's text.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    final void onPreview() {
        h();
    }

    public void h() {
    }

    public abstract void i(Canvas canvas, Calendar calendar, int x, int y);

    public abstract void j(Canvas canvas, int x, int y);

    public abstract void k(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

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
            boolean scheme = hasScheme(day);
            if (selected) {
                j(canvas, x, y);
            }
            if (scheme) {
                i(canvas, day, x, y);
            }
            k(canvas, day, x, y, scheme, selected);
        }
    }
}
