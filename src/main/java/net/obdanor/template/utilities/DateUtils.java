/*
 * Parses and formats date strings with three shared SimpleDateFormat instances: a date, a
 * timestamp ending in a literal Z, and an hour:minute time. Every use of them runs under the
 * DateUtils.class lock, which the synchronized static methods share, because SimpleDateFormat
 * keeps mutable state. Parse failures give 0, while getDate and getTime give the current time for
 * null or empty text. getInstance returns an instance without fields; the methods themselves are
 * static.
 */
package net.obdanor.template.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static DateUtils INSTANCE = null;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * The Z is a quoted literal, so the text is read in the device time zone, not as UTC.
     */
    private static final SimpleDateFormat simpleDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    public static DateUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (DateUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DateUtils();
                }
            }
        }
        return INSTANCE;
    }

    private DateUtils() {
    }

    /**
     * Null or empty text gives the current time; unparsable text gives 0.
     */
    public static long getDate(String dateTxt) {
        synchronized (DateUtils.class) {
            Date date = new Date();
            if (dateTxt != null && !dateTxt.isEmpty()) {
                try {
                    date = simpleDf.parse(dateTxt);
                } catch (ParseException e) {
                    return 0;
                }
            }
            return date.getTime();
        }
    }

    /**
     * Gives local midnight of the parsed day, or 0 when the text does not parse.
     */
    public static long getDateInMillis(String dateTxt) {
        synchronized (DateUtils.class) {
            try {
                return dateFormat.parse(dateTxt).getTime();
            } catch (ParseException e) {
                return 0;
            }
        }
    }

    /**
     * The parsed time falls on the epoch day, so with the device in UTC "01:30" gives 5400000
     * milliseconds.
     */
    public static long getTime(String timeTxt) {
        synchronized (DateUtils.class) {
            Date date = new Date();
            if (timeTxt != null && !timeTxt.isEmpty()) {
                try {
                    date = timeFormat.parse(timeTxt);
                } catch (ParseException e) {
                    return 0;
                }
            }
            return date.getTime();
        }
    }

    public synchronized static String getDateStringFormat(long milisecond, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            return sdf.format(milisecond);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats the instant in the device zone, reads that text back as UTC, then formats it again
     * in the device zone. In a UTC+2 zone an instant shown locally as 10:00 comes out as 12:00.
     * Any exception, including a bad pattern, gives "".
     */
    public synchronized static String getDateStringFormatFromUTCToLocalTime(long milisecond, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            String formattedDate = sdf.format(milisecond);
            SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse(formattedDate);
            df.setTimeZone(TimeZone.getDefault());
            return df.format(date);
        } catch (Exception e) {
            return "";
        }
    }
}
