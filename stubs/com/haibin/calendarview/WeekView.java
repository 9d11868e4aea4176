/*
 * Stand-in for the calendarview library's WeekView (not served): draws one week row through the
 * subclass: onPreviewHook() once the cells are sized, onDrawSelected() the selection,
 * onDrawScheme() a marked day's mark, onDrawText() the text.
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
        onPreviewHook();
    }

    public void onPreviewHook() {
    }

    public abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    public abstract void onDrawSelected(Canvas canvas, int x);

    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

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
            boolean scheme = hasScheme(day);
            if (selected) {
                onDrawSelected(canvas, x);
            }
            if (scheme) {
                onDrawScheme(canvas, day, x);
            }
            onDrawText(canvas, day, x, scheme, selected);
        }
    }
}
