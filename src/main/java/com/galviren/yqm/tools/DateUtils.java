package com.galviren.yqm.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the earlier-version screens show them.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** "yyyy-MM-dd HH:mm:ss" shown as "yyyy-MM-dd HH:mm"; throws when the text is no such time. */
    public static String formatTime(String time) throws ParseException {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(in.parse(time));
    }

    private static Date parse(String time) throws ParseException {
        String text = time.trim();
        String pattern = text.length() > "yyyy-MM-dd".length() ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /** A time ("yyyy-MM-dd HH:mm:ss") or day ("yyyy-MM-dd") shown as its day. */
    public static String formatDate(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(parse(time));
    }

    /** The moment a time or day stands for; 0 when it can't be read. */
    public static long parseTimeMillis(String time) {
        try {
            return parse(time).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0L;
        }
    }

    /** Now, as the server writes times. */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static SimpleDateFormat day;
    private static SimpleDateFormat dateTime;
    private static SimpleDateFormat dateMinute;

    /** Sets up the formats of the methods below (in the device's current time zone). */
    public static synchronized void init() {
        day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        dateMinute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    private static synchronized void ready() {
        if (day == null) {
            init();
        }
    }

    /** The day of a moment, "yyyy-MM-dd". */
    public static synchronized String formatDay(long time) {
        ready();
        return day.format(new Date(time));
    }

    /** The day of a moment, "yyyy-MM-dd". */
    public static String formatDate(long time) {
        return formatDay(time);
    }

    /** A moment as the server writes times, "yyyy-MM-dd HH:mm:ss". */
    public static synchronized String formatDateTime(long time) {
        ready();
        return dateTime.format(new Date(time));
    }

    /** The start of the day of a server day or time; 0 when it can't be read. */
    public static synchronized long parseDate(String text) {
        ready();
        try {
            return day.parse(text).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    /** A server time, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"; 0 when it can't be read. */
    public static synchronized long parseDateTime(String text) {
        ready();
        try {
            return dateTime.parse(text).getTime();
        } catch (ParseException | RuntimeException e) {
            try {
                return dateMinute.parse(text).getTime();
            } catch (ParseException | RuntimeException e2) {
                return 0;
            }
        }
    }

    /** A server time, "yyyy-MM-dd HH:mm:ss"; 0 when it can't be read. */
    public static long parseTime(String text) {
        return parseDateTime(text);
    }
}
