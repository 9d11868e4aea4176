/*
 * Stand-in for the calendarview library's WeekView (not served): draws one week row through the
 * subclass: g() once the cells are sized, j() the selection, i() a marked day's mark, k() the text.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    final void onPreview() {
        g();
    }

    public void g() {
    }

    public abstract void i(Canvas canvas, Calendar calendar, int x);

    public abstract void j(Canvas canvas, int x);

    public abstract void k(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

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
            boolean scheme = hasScheme(day);
            if (selected) {
                j(canvas, x);
            }
            if (scheme) {
                i(canvas, day, x);
            }
            k(canvas, day, x, scheme, selected);
        }
    }
}
