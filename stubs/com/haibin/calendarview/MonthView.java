/*
 * Stand-in for the calendarview library's MonthView (not served): draws a month grid cell by cell
 * through the subclass: onPreviewHook() once the cells are sized, onDrawSelected() the selection
 * behind a selected day, onDrawScheme() a marked day's mark, onDrawText() every day's text.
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
        onPreviewHook();
    }

    public void onPreviewHook() {
    }

    public abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    public abstract void onDrawSelected(Canvas canvas, int x, int y);

    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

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
            boolean scheme = hasScheme(day);
            if (selected) {
                onDrawSelected(canvas, x, y);
            }
            if (scheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, scheme, selected);
        }
    }
}
