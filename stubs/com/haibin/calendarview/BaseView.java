/*
 * Stand-in for the calendarview library (not served): what the month and week views share, the
 * paints and cell sizes their subclasses draw with: the current month's day text, other months'
 * day text, the lunar text, the mark (scheme) and selection backgrounds, the text of marked days,
 * the selected day's text, today's text and today's lunar text; a cell's width and height and the
 * text baseline in a cell.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class BaseView extends View {
    protected final Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected final Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB);
    protected final Paint mCurMonthLunarTextPaint = textPaint(0xFF999999);
    protected final Paint mSchemePaint = fillPaint(0xFF1E6FFF);
    protected final Paint mSelectedPaint = fillPaint(0xFF1E6FFF);
    protected final Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected final Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected final Paint mCurDayTextPaint = textPaint(0xFFFF5722);
    protected final Paint mCurDayLunarTextPaint = textPaint(0xFFFF5722);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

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
        mItemWidth = width / 7;
        mItemHeight = cellHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        if (!previewed) {
            previewed = true;
            onPreview();
        }
    }

    abstract void onPreview();

    /** The day of the cell at x, y, or null. */
    Calendar dayAt(float x, float y) {
        if (mItemWidth == 0 || mItemHeight == 0 || items == null) {
            return null;
        }
        int index = (int) (y / mItemHeight) * 7 + (int) (x / mItemWidth);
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
