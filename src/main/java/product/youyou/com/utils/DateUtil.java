package product.youyou.com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. The server uses "yyyy-MM-dd HH:mm:ss", sometimes the date alone "yyyy-MM-dd".
 */
public class DateUtil {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String TO_MINUTE = "yyyy-MM-dd HH:mm";
    private static final String DAY = "yyyy-MM-dd";

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1: Calendar numbers Sunday as 1, so Sunday comes first
     * here.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * The full form sent to the server, e.g. "2017-03-15 09:30:00".
     */
    public static String format_MONTH_DAY_HOUR_MIN_Sec(Date date) {
        // A new formatter on every call, since a SimpleDateFormat keeps parse state and must not
        // be shared between threads.
        return new SimpleDateFormat(FULL, Locale.CHINA).format(date);
    }

    /**
     * Date and time to the minute, e.g. "2017-03-15 09:30".
     */
    public static String format_MONTH_DAY_HOUR_MIN(Date date) {
        return new SimpleDateFormat(TO_MINUTE, Locale.CHINA).format(date);
    }

    /**
     * The date alone, e.g. "2017-03-15".
     */
    public static String format_MONTH_DAY(Date date) {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(date);
    }

    /**
     * The date alone from a server date string; text that is not a date comes back unchanged.
     */
    public static String format_String_MONTH_DAY(String date) {
        Date parsed = parse(date);
        return parsed == null ? date : format_MONTH_DAY(parsed);
    }

    /**
     * Reads a full or date-only string; today when the text is not a date.
     */
    public static Date getDate(String date) {
        Date parsed = parse(date);
        return parsed == null ? new Date() : parsed;
    }

    /**
     * The date part (first 10 characters) of a server date, for display; "" for null.
     */
    public static String getDatePart(String date) {
        if (date == null) {
            return "";
        }
        // Text of 10 characters or fewer comes back whole, e.g. "2017-03-15 09:30:00" gives
        // "2017-03-15".
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /**
     * Month and day ("03-15") of a server date, for short lists; "" for null.
     */
    public static String getMonthDayPart(String date) {
        if (date == null) {
            return "";
        }
        // Characters 5 to 9 are "MM-dd" of "yyyy-MM-dd…"; text shorter than 10 comes back
        // unchanged.
        return date.length() >= 10 ? date.substring(5, 10) : date;
    }

    /**
     * "今天" or "昨天" for those days, otherwise the weekday ("周一"…"周日"); "" when not a date.
     */
    public static String getStringWeek(String date) {
        Date parsed = parse(date);
        if (parsed == null) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        day.setTime(parsed);
        Calendar today = Calendar.getInstance();
        if (isSameDay(day, today)) {
            return "今天";
        }
        // Going back a day through Calendar handles month and year edges, e.g. 1 January gives 31
        // December of the year before.
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(day, today)) {
            return "昨天";
        }
        return WEEK[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Year and day of year together; the day of year alone would also match the same date in
        // other years.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Tries the full form, then the minute form, then the date alone; null when none fits.
     */
    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        String text = date.trim();
        // Longest form first: parse reads from the start and ignores text after the match, so the
        // date-only form would also take a full string and drop its time.
        for (String pattern : new String[]{FULL, TO_MINUTE, DAY}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Not lenient, so "2017-13-40" is rejected instead of being rolled into a later
                // date.
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
