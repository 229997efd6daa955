package com.alnora.tv.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting in the device's time zone. Date-times use the server's format
 * "yyyy-MM-dd HH:mm:ss" (schedule startTime/endTime), days "yyyy-MM-dd", and the schedule
 * day keys "MM-dd" (ElementScheduleInfo.date without its year).
 */
public class XMTimeUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    private static final String DAY = "MM-dd";

    /** Timestamps below this are taken as seconds: 10^11 ms is only March 1973. */
    private static final long MIN_MILLIS = 100000000000L;

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * A millisecond timestamp as "yyyy-MM-dd HH:mm:ss". Text that is not a number (e.g. already a
     * date) is returned unchanged.
     */
    public static String stampToDate(String stamp) {
        try {
            return format(DATE_TIME, new Date(Long.parseLong(stamp.trim())));
        } catch (NumberFormatException | NullPointerException e) {
            return stamp;
        }
    }

    /**
     * A timestamp as the day "yyyy-MM-dd", which sorts like the date itself. Milliseconds and
     * seconds are both accepted. Text that is not a number is returned unchanged.
     */
    public static String stampToDateNoMliis(String stamp) {
        try {
            long time = Long.parseLong(stamp.trim());
            if (time < MIN_MILLIS) {
                time = time * 1000;
            }
            return format(DATE, new Date(time));
        } catch (NumberFormatException | NullPointerException e) {
            return stamp;
        }
    }

    /**
     * Today as "MM-dd".
     */
    public static String getCurrentData() {
        return getData(0);
    }

    /**
     * The day offsetDays from today (negative for past days) as "MM-dd".
     */
    public static String getData(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offsetDays);
        return format(DAY, calendar.getTime());
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return format(DATE_TIME, new Date());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when the text does not parse.
     */
    public static long getTimeMillis(String time) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
