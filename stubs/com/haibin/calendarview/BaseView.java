/*
 * Stand-in for the calendarview library (not served): what the month and week views share, the
 * paints and cell sizes their subclasses draw with, under the names those subclasses use:
 * b the current month's day text, c other months' day text, d the lunar text, h the selected
 * outline, i the selected fill, j the text of marked days, k the selected day's text, l today's
 * text, m today's lunar text; q and p a cell's width and height, r the text baseline in a cell.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class BaseView extends View {
    protected final Paint b = textPaint(0xFF333333);
    protected final Paint c = textPaint(0xFFBBBBBB);
    protected final Paint d = textPaint(0xFF999999);
    protected final Paint h = fillPaint(0xFF1E6FFF);
    protected final Paint i = fillPaint(0xFF1E6FFF);
    protected final Paint j = textPaint(0xFF333333);
    protected final Paint k = textPaint(Color.WHITE);
    protected final Paint l = textPaint(0xFFFF5722);
    protected final Paint m = textPaint(0xFFFF5722);
    protected int q;
    protected int p;
    protected float r;

    CalendarView parent;
    List<Calendar> items;
    private boolean previewed;

    public BaseView(Context context) {
        super(context);
    }

    private Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        return paint;
    }

    private static Paint fillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /** Sizes the cells (7 to a row) and runs the subclass's preview hook once. */
    void measureCells(int width, int cellHeight) {
        q = width / 7;
        p = cellHeight;
        Paint.FontMetrics metrics = b.getFontMetrics();
        r = p / 2f - (metrics.ascent + metrics.descent) / 2f;
        if (!previewed) {
            previewed = true;
            onPreview();
        }
    }

    abstract void onPreview();

    /** The day of the cell at x, y, or null. */
    Calendar dayAt(float x, float y) {
        if (q == 0 || p == 0 || items == null) {
            return null;
        }
        int index = (int) (y / p) * 7 + (int) (x / q);
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Calendar day = dayAt(event.getX(), event.getY());
            if (day != null && parent != null) {
                parent.onDayClick(day);
            }
        }
        return true;
    }

    boolean isSelected(Calendar day) {
        return parent != null && parent.isSelected(day);
    }

    boolean hasScheme(Calendar day) {
        return parent != null && parent.schemeOf(day) != null;
    }
}
