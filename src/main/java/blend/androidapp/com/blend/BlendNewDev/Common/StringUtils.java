/*
 * Static string helpers: zero-padding to two digits, turning dashed digit strings into longs,
 * splitting "HH:mm" text with fixed fallbacks, and picking a printf pattern by whether a double
 * has a fraction.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.text.TextUtils;

import java.util.Locale;

public class StringUtils {

    /**
     * Pads only strings of exactly one character: "7" becomes "07", while "12", "" and null come
     * back unchanged.
     */
    public static String getStringNumberZeroBased(String value) {
        if (value != null && value.length() == 1)
            return "0" + value;
        return value;
    }

    public static String get2DigitsFormat(int value) {
        // Locale.US keeps ASCII digits; 5 gives "05" and 123 stays "123".
        return String.format(Locale.US, "%02d", value);
    }


    /**
     * Dashes are removed before parsing, so "1-2-3" gives 123; null, empty or non-numeric input
     * gives 0.
     */
    public static long getDateLongWithoutDashes(String date) {
        long dateLong = 0;
        try {
            if (!TextUtils.isEmpty(date)) {
                dateLong = Long.parseLong(date.replaceAll("-", ""));
            }
        } catch (Exception ignored) {
        }
        return dateLong;
    }


    /**
     * time values should be in this format --> "HH:MM"
     */
    public static String getHourOrMinuteFromTimeHHmm(String time, boolean isHour) {
        // "9:5" yields "09" or "05". A missing colon, other than two parts, or a non-number part
        // falls back to "12" for the hour or "00" for the minutes.
        try {
            if (!TextUtils.isEmpty(time) && time.contains(":")) {
                String[] timeArr = time.split(":");
                if (timeArr.length == 2) {

                    String hour = get2DigitsFormat(Integer.parseInt(timeArr[0]));
                    String minutes = get2DigitsFormat(Integer.parseInt(timeArr[1]));

                    if (isHour)
                        return hour;
                    else
                        return minutes;

                }
            }
        } catch (Exception e) {
            if (isHour) {
                return "12";
            } else {
                return "00";
            }
        }

        if (isHour) {
            return "12";
        } else {
            return "00";
        }
    }

    /**
     * if value fraction is .0, then return %.0f else return "%.1f"
     */
    public static String getDoubleNumberFormatToOneOrZeroDecimal(double value) {
        // Returns a format pattern, not formatted text: 3.0 gives "%.0f" and 3.25 gives "%.1f",
        // because the int cast drops the fraction.
        if (value - ((int) value) == 0) {
            return "%.0f";
        } else {
            return "%.1f";
        }
    }
}
