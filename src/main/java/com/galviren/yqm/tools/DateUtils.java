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
}
