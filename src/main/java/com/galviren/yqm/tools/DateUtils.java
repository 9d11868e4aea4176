package com.galviren.yqm.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
}
