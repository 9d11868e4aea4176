package com.haibin.calendarview;

/** A tap on a day of a CalendarView, as the user's finger gives it (for the screens' tests). */
public final class CalendarTaps {
    private CalendarTaps() {
    }

    public static void tap(CalendarView view, java.util.Calendar date) {
        Calendar day = new Calendar();
        day.setYear(date.get(java.util.Calendar.YEAR));
        day.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        day.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        day.setCurrentMonth(true);
        view.onDayClick(day);
    }
}
