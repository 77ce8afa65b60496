/*
 * Converts between date or time strings and epoch milliseconds, and formats milliseconds as text,
 * always with US-locale patterns in the device's default time zone. Each method builds its own
 * SimpleDateFormat and runs while holding the class lock, so calls from different threads run one
 * at a time. The parse methods return 0 when the text does not match. Three of them return the
 * current time for null or empty input.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private static DateUtils INSTANCE = null;

    /**
     * Lazily creates the single instance, checking again inside the class lock so that two threads
     * passing the first check together create only one.
     */
    public static DateUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (DateUtils.class) {
                if (INSTANCE == null)
                    INSTANCE = new DateUtils();
            }
        }
        return INSTANCE;
    }

    private DateUtils() {

    }

    /**
     * The trailing Z is matched as a literal character, so the text is read in the default time
     * zone rather than as UTC.
     */
    public static long getDateYYYY_MM_dd_T_HH_mm_ss_Z(String strDate) {
        synchronized (DateUtils.class) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            Date date = new Date();
            if (strDate != null && !strDate.isEmpty()) {
                try {
                    date = sdf.parse(strDate);
                } catch (ParseException e) {
                    return 0;
                }
            }

            return date.getTime();
        }
    }
    public static long getDate(String strDate) {
        synchronized (DateUtils.class) {
            // Same rules as the method above, but the text must carry three millisecond digits
            // after a dot; text without them fails to parse and returns 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            Date date = new Date();
            if (strDate != null && !strDate.isEmpty()) {
                try {
                    date = sdf.parse(strDate);
                } catch (ParseException e) {
                    return 0;
                }
            }

            return date.getTime();
        }
    }

    public static long getDateInMillis(String strDate) {
        synchronized (DateUtils.class) {
            // Parses a date-only string to midnight of that day in the default time zone;
            // unparseable text returns 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                return sdf.parse(strDate).getTime();
            } catch (ParseException e) {
                return 0;
            }

        }
    }

    public static long getTime(String strTime) {
        synchronized (DateUtils.class) {
            // Only hours and minutes are set, so the result counts from the epoch day: with a UTC
            // default zone, 09:30 gives (9*60+30)*60000 = 34200000.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            Date date = new Date();
            if (strTime != null && !strTime.isEmpty()) {
                try {
                    date = sdf.parse(strTime);
                } catch (ParseException e) {
                    return 0;
                }
            }

            return date.getTime();
        }
    }

    public synchronized static String getDateStringFormat(long strDateMillis, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            // DateFormat.format accepts a Number as milliseconds; an invalid pattern or any other
            // exception yields an empty string.
            return sdf.format(strDateMillis);
        } catch (Exception e) {
            return "";
        }
    }

    /*
     * Formats the millis in the default time zone, reads that text back as UTC
     * and formats the result again in the default time zone.
     * */
    public static synchronized String getDateStringFormatFromUTCToLocalTime(long strDateMillis, String format) {
        try {
            String strDateParseToLocalTime = new SimpleDateFormat(format, Locale.US).format(strDateMillis);

             SimpleDateFormat sdfParsingThatLocalTimeWithLocale = new SimpleDateFormat(format, Locale.US);
             // Worked trace with a default zone of UTC+2: the millis for 10:00 UTC first format as
             // 12:00, are read back as 12:00 UTC and are formatted again as 14:00.
             sdfParsingThatLocalTimeWithLocale.setTimeZone(TimeZone.getTimeZone("UTC"));
             Date dateObjParseToLocalTime =  sdfParsingThatLocalTimeWithLocale.parse(strDateParseToLocalTime);
             sdfParsingThatLocalTimeWithLocale.setTimeZone(TimeZone.getDefault());
             return sdfParsingThatLocalTimeWithLocale.format(dateObjParseToLocalTime);
        } catch (Exception e) {
            return "";
        }
    }


}
