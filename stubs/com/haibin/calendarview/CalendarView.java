/*
 * Stand-in for the calendarview library's CalendarView (not served): shows one month with the
 * month view class its layout names (attribute month_view; a plain grid otherwise), keeps the
 * selected day (as the library does, the day tapped or scrolled to, so a month turned selects its
 * first day), or a range in range mode, and the marked days, and tells its listeners when a day
 * is chosen or the month or year changes.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galviren.yqm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final BaseView monthView;
    private final Calendar today = new Calendar();
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private boolean rangeMode;
    Calendar rangeStart;
    Calendar rangeEnd;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnCalendarRangeSelectListener rangeListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        String viewClass = null;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
            viewClass = array.getString(R.styleable.CalendarView_month_view);
            array.recycle();
        }
        monthView = createMonthView(context, viewClass);
        monthView.parent = this;
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // One month view is redrawn in place, with no swiping between months as in the library's
        // pager, so the month changes only through scrollToCalendar, scrollToPre, scrollToNext or
        // a tap on another month's day.
        showMonth(today.getYear(), today.getMonth());
    }

    private static BaseView createMonthView(Context context, String className) {
        if (className != null) {
            try {
                return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("month_view " + className, e);
            }
        }
        return new PlainMonthView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 6/7 of the width unless given exactly, so 700 px wide gives 600 px and six
        // rows of 100 px square cells; the library instead sizes rows from its calendar_height
        // attribute and adds a week bar, which this stub lacks.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = mode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : mode == MeasureSpec.AT_MOST ? Math.min(width * 6 / 7, MeasureSpec.getSize(heightMeasureSpec)) : width * 6 / 7;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /** Lays out the 6 x 7 days of a month, starting on the Sunday on or before its first day. */
    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        List<Calendar> days = new ArrayList<>();
        for (int n = 0; n < 42; n++) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month);
            day.setCurrentDay(day.equals(today));
            days.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.items = days;
        monthView.invalidate();
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setSelectRangeMode() {
        rangeMode = true;
        rangeStart = null;
        rangeEnd = null;
        monthView.invalidate();
    }

    /** Chooses the range from start to end (in range mode) and shows the start's month. */
    public void setSelectCalendarRange(Calendar start, Calendar end) {
        rangeStart = start;
        rangeEnd = end.compareTo(start) < 0 ? start : end;
        selected = start;
        scrollToCalendar(start.getYear(), start.getMonth(), start.getDay());
    }

    public void scrollToCalendar(int year, int month, int day) {
        // Neither this nor scrollToPre and scrollToNext tells the select listener of the new
        // selection, whereas the library reports such changes through onCalendarSelect with
        // isClick false.
        boolean changed = year != shownYear || month != shownMonth;
        boolean yearChanged = year != shownYear;
        selected = new Calendar();
        selected.setYear(year);
        selected.setMonth(month);
        selected.setDay(day);
        showMonth(year, month);
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    /** Shows the month before the shown one. */
    public void scrollToPre() {
        scrollToCalendar(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1, 1);
    }

    /** Shows the month after the shown one. */
    public void scrollToNext() {
        scrollToCalendar(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1, 1);
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        monthView.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /** A tap on a day: selects it, or in range mode starts or ends the range. */
    void onDayClick(Calendar day) {
        // No out-of-range callback is ever made, as this stub keeps no date bounds, unlike the
        // library, which reports taps outside its minimum and maximum dates.
        selected = day;
        if (rangeMode) {
            if (rangeStart == null || rangeEnd != null || day.compareTo(rangeStart) < 0) {
                rangeStart = day;
                rangeEnd = null;
                if (rangeListener != null) {
                    rangeListener.onCalendarRangeSelect(day, false);
                }
            } else {
                rangeEnd = day;
                if (rangeListener != null) {
                    rangeListener.onCalendarRangeSelect(day, true);
                }
            }
        } else if (selectListener != null) {
            selectListener.onCalendarSelect(day, true);
        }
        if (day.getYear() != shownYear || day.getMonth() != shownMonth) {
            scrollToCalendar(day.getYear(), day.getMonth(), day.getDay());
        }
        monthView.invalidate();
    }

    boolean isSelected(Calendar day) {
        if (rangeMode) {
            if (rangeStart == null) {
                return false;
            }
            Calendar end = rangeEnd == null ? rangeStart : rangeEnd;
            return day.compareTo(rangeStart) >= 0 && day.compareTo(end) <= 0;
        }
        return day.equals(selected);
    }

    boolean isInSpan(Calendar day) {
        return true;
    }

    Calendar schemeOf(Calendar day) {
        return schemes.get(day.toString());
    }

    /** The day with the scheme set for it, if any. */
    Calendar withScheme(Calendar day) {
        Calendar scheme = schemeOf(day);
        if (scheme != null) {
            day.setScheme(scheme.getScheme());
            day.setSchemeColor(scheme.getSchemeColor());
        }
        return day;
    }

    /** The grid used when the layout names no month view: a circle behind the selection. */
    static final class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - 6, 4, mSelectedPaint);
        }

        @Override
        public void onDrawSelected(Canvas canvas, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - 2, mSelectedPaint);
        }

        @Override
        public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
