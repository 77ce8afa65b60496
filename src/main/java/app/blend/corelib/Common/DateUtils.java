package app.blend.corelib.Common;

import java.util.Calendar;

/**
 * Date helpers of the core library.
 */
public class DateUtils {

    /**
     * Where timestamp (ms) falls relative to now, by calendar day in the device's time zone:
     * today, yesterday or tomorrow; else within the last seven days (this week), the same year,
     * or other.
     */
    public static PublicEnums.DateType getDateType(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timestamp);

        long dayDiff = daysBetween(date, now);
        if (dayDiff == 0) {
            return PublicEnums.DateType.TODAY;
        } else if (dayDiff == 1) {
            return PublicEnums.DateType.YESTERDAY;
        } else if (dayDiff == -1) {
            return PublicEnums.DateType.TOMORROW;
        } else if (dayDiff > 1 && dayDiff < 7) {
            return PublicEnums.DateType.THIS_WEEK;
        } else if (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return PublicEnums.DateType.THIS_YEAR;
        }
        return PublicEnums.DateType.OTHER;
    }

    /**
     * Whole calendar days from "from" to "to" (positive when "from" is earlier).
     */
    private static long daysBetween(Calendar from, Calendar to) {
        Calendar a = startOfDay(from);
        Calendar b = startOfDay(to);
        // Offsets are added so that a day with a daylight-saving change still counts as one day.
        long aMillis = a.getTimeInMillis() + a.get(Calendar.ZONE_OFFSET) + a.get(Calendar.DST_OFFSET);
        long bMillis = b.getTimeInMillis() + b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET);
        return Math.round((bMillis - aMillis) / (24d * 60 * 60 * 1000));
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar copy = (Calendar) calendar.clone();
        copy.set(Calendar.HOUR_OF_DAY, 0);
        copy.set(Calendar.MINUTE, 0);
        copy.set(Calendar.SECOND, 0);
        copy.set(Calendar.MILLISECOND, 0);
        return copy;
    }
}
