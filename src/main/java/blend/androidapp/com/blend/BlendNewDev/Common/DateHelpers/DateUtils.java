/*
 * Turns epoch-millisecond timestamps into display text: time strings in a free pattern, a compact
 * day key, a "day Month, year" label that is replaced by Today or Yesterday when that applies, and
 * a last-seen line whose wording depends on how much time has passed. Every method works in the
 * device's default time zone.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.DateHelpers;

import android.content.Context;
import android.text.format.DateFormat;

import app.blend.corelib.Common.PublicEnums;

import blend.androidapp.com.blend.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Converts the milliseconds to Timestamp text and back through getMessageTime, so the result
     * is the instant formatted with dateFormat.
     */
    public static String getTimeStringFromTimestamp(long timestamp, String dateFormat)
    {
        Date date = new Date(timestamp);
        String messageTime = new Timestamp(date.getTime()).toString();

        return getMessageTime(messageTime, dateFormat);
    }

    /**
     * time must be in Timestamp text form such as "yyyy-mm-dd hh:mm:ss.f". Any other text makes
     * valueOf throw IllegalArgumentException, which is not caught here.
     */
    public static String getMessageTime(String time, String dateFormat)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(Timestamp.valueOf(time));
    }

    /**
     * Produces an eight-digit key with day, month and year each zero-padded, so day 5 of month 3
     * gives "0503" followed by the year.
     */
    public static String getDateId(final long timestamp) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timestamp);
        return DateFormat.format("ddMMyyyy", cal).toString();
    }

    public static String getCustomizeDate(Context context, long timestamp) {
        String months[]={context.getString(R.string.january),context.getString(R.string.february),context.getString(R.string.march),context.getString(R.string.april),context.getString(R.string.may),context.getString(R.string.june),context.getString(R.string.july),context.getString(R.string.august),context.getString(R.string.september),context.getString(R.string.october),context.getString(R.string.november),context.getString(R.string.december)};
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0 for January, which matches the order of the months array.
        int month=calendar.get(Calendar.MONTH);
        int year=calendar.get(Calendar.YEAR);
        return day+" "+months[month]+", "+year;
    }

    public static String getCustomizeDateString(Context context, long timestamp)
    {
        String date = getCustomizeDate(context, timestamp);
        PublicEnums.DateType dateType = app.blend.corelib.Common.DateUtils.getDateType(timestamp);

        switch (dateType)
        {
            case TODAY: return context.getString(R.string.today);

            case YESTERDAY: return context.getString(R.string.yesterday);

            default: return date;
        }
    }

    public static String getLastSeenDate(long timeInMillis, Context context) {
        // "hh" is the 12-hour hour and is followed by an AM/PM marker, both in the default locale.
        String time = new SimpleDateFormat("hh:mm a").format(new Date(timeInMillis));
        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date(timeInMillis));

        // The buckets use elapsed time, not calendar days. For example, 30 hours ago is 108000 s,
        // which is past 86400 and under 172800, so it reads as yesterday. A future time gives a
        // negative difference and lands in the first branch.
        long onlineTime = (System.currentTimeMillis() - timeInMillis);
        long diffInSec = Math.round(onlineTime / 1000.0);
        if (diffInSec < 24L*60L*60L) {
            return context.getString(R.string.today_last_seen) + " " + time;
        } else if (diffInSec < 2L*24L*60L*60L) {
            return context.getString(R.string.yesterday_last_seen) + " " + time;
        } else {
            // A zero timestamp has the largest gap, so it reaches this branch and returns an empty
            // string.
            return (timeInMillis == 0L) ? "" : "Last seen at " + date + " on " + time;
        }
    }
}
