/*
 * Dates as the server writes them: days "yyyy-MM-dd", times "yyyy-MM-dd HH:mm:ss" (or without
 * seconds), in the device's time zone.
 */
package com.galviren.yqm.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static final String DAY = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";

    /** The inspecting mode of the live and playback screens: "1" patrol, "2" capture only, "3" inspection. */
    public static String workMode;
    /** The camera shown on the live screen (set there before a playback screen opens). */
    public static int channelNo;
    /** The Hik camera's serial and verify code, for its playback screen. */
    public static String deviceSerial;
    public static String verifyCode;
    public static String channelName;
    public static String deviceAddress;
    public static String deviceName;
    /** The camera, its store and the store's name that the live screen shows. */
    public static String monitorId;
    public static String storeInfoId;
    public static String storeName;
    public static String deviceModel;
    public static String deviceVendor;
    public static String deviceType;
    /** The LC open-API client id, token and server the playback screen hands to its inspection fragment. */
    public static String clientId;
    public static String accessToken;
    public static String serverUrl;
    /** Which flow the store choice and offline screens serve (set by the function grid: "0" to "5"). */
    public static String pageType;
    /** How many pictures or videos the inspection opened from a live screen takes (the host's pageSize). */
    public static int pageSize;
    /** The camera's serial and Hik device code a playback screen opens on (set by the screen that opens it). */
    public static String deviceSn;
    public static String hkDeviceCode;

    private static SimpleDateFormat day;
    private static SimpleDateFormat dateTime;
    private static SimpleDateFormat dateMinute;

    private DateUtils() {
    }

    /** Sets up the formats (in the device's current time zone). */
    public static synchronized void init() {
        day = new SimpleDateFormat(DAY, Locale.CHINA);
        dateTime = new SimpleDateFormat(DATE_TIME, Locale.CHINA);
        dateMinute = new SimpleDateFormat(DATE_MINUTE, Locale.CHINA);
    }

    private static synchronized void ready() {
        if (day == null) {
            init();
        }
    }

    /** A server time ("yyyy-MM-dd HH:mm:ss", or without seconds, or a day) in seconds since 1970. */
    public static long toTimestamp(String text) {
        return parseTimeMillis(text) / 1000;
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return formatDateTime(System.currentTimeMillis());
    }

    /** The day of a time, "yyyy-MM-dd". */
    public static synchronized String formatDay(long time) {
        ready();
        return day.format(new Date(time));
    }

    /** Today, "yyyy-MM-dd". */
    public static String today() {
        return formatDay(System.currentTimeMillis());
    }

    /** The day of a time, "yyyy-MM-dd". */
    public static String formatDate(long time) {
        return formatDay(time);
    }

    /** The day part of a server time or day, "yyyy-MM-dd". */
    public static synchronized String formatDate(String text) throws ParseException {
        ready();
        return day.format(day.parse(text));
    }

    public static synchronized String formatDateTime(long time) {
        ready();
        return dateTime.format(new Date(time));
    }

    /** A server day or time ("yyyy-MM-dd" with or without the time); 0 when it can't be read. */
    public static synchronized long parseDate(String text) {
        ready();
        try {
            return day.parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** A server time, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"; 0 when it can't be read. */
    public static synchronized long parseDateTime(String text) {
        ready();
        if (text == null) {
            return 0;
        }
        try {
            return dateTime.parse(text).getTime();
        } catch (ParseException e) {
            try {
                return dateMinute.parse(text).getTime();
            } catch (ParseException e2) {
                return 0;
            }
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" shown as "yyyy-MM-dd HH:mm"; throws when the text is no such time. */
    public static String formatTime(String time) throws ParseException {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(in.parse(time));
    }

    /** The time of day of a time, "HH:mm:ss". */
    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** A server time, "yyyy-MM-dd HH:mm:ss"; 0 when it can't be read. */
    public static long parseTime(String text) {
        return parseDateTime(text);
    }

    /** A server time or day ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"), to the second; 0 when it can't be read. */
    public static long parseTimeMillis(String text) {
        if (text == null) {
            return 0;
        }
        return text.trim().length() > DAY.length() ? parseDateTime(text.trim()) : parseDate(text.trim());
    }

    /** The month of a time, "yyyy-MM". */
    public static String formatMonth(long time) {
        return formatDay(time).substring(0, 7);
    }

    /** The day before a day "yyyy-MM-dd". */
    public static String previousDay(String text) {
        return addDays(text, -1);
    }

    /** The day after a day "yyyy-MM-dd". */
    public static String nextDay(String text) {
        return addDays(text, 1);
    }

    private static String addDays(String text, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseDate(text));
        calendar.add(Calendar.DATE, days);
        return formatDay(calendar.getTimeInMillis());
    }

    /** Now, as the server writes times. */
    public static synchronized String getNowTime() {
        return formatDateTime(System.currentTimeMillis());
    }
}
