/*
 * Static helpers that compare and format millisecond timestamps in the device's default time zone
 * and locale.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Chat message dates (millisecond timestamps, local time zone).
 */
public class DateUtils {

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        // Year and day of year must both match, so the same calendar day in two different years is
        // not the same day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** e.g. "March 4, 2020" */
    public static String formatDate(long time) {
        return new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).format(time);
    }

    /** e.g. "14:05" */
    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
    }
}
