/*
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss", or a day "yyyy-MM-dd") and as the
 * screens show them.
 */
package com.galviren.yqm.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String SERVER_DAY = "yyyy-MM-dd";

    private DateUtils() {
    }

    private static Date parse(String time) throws ParseException {
        String pattern = time.trim().length() > SERVER_DAY.length() ? SERVER_TIME : SERVER_DAY;
        return new SimpleDateFormat(pattern, Locale.ROOT).parse(time.trim());
    }

    /** A server time shown to the minute: "2026-12-15 10:30:00" as "2026-12-15 10:30". */
    public static String formatDateTime(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(parse(time));
    }

    /** A server time or day shown as its day. */
    public static String formatDate(String time) throws ParseException {
        return new SimpleDateFormat(SERVER_DAY, Locale.ROOT).format(parse(time));
    }

    /** The moment a server time or day stands for; 0 when it can't be read. */
    public static long parseTimeMillis(String time) {
        try {
            return parse(time).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0L;
        }
    }
}
