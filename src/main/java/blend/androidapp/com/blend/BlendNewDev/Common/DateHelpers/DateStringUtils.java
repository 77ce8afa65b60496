/*
 * Builds display strings from a millisecond timestamp in a dozen fixed layouts. Most layouts ask
 * DateConverter for one pattern piece at a time (day name, day, month, year) and join the pieces
 * with fixed punctuation. The methods that take a Context treat -1 as "no date" and return an
 * empty result, and most of them catch every exception so that a failure also gives the empty
 * string. getDayOfMonthSuffix supplies the ordinal ending for the layouts that show days like
 * 21st. getDateFormattedInLocale formats directly with SimpleDateFormat for a pattern and locale
 * chosen by the caller. Every formatter is static synchronized, so calls from different threads
 * run one at a time on the class lock.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.DateHelpers;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.obdanor.template.utilities.DateConverter;

public class DateStringUtils {

    /**
     * Returns the English ordinal ending for a day of the month, and an empty string for any value
     * outside 1..31. The 11-13 check must come before the n % 10 switch, or 11, 12 and 13 would
     * read 11st, 12nd and 13rd. Examples: 1 gives st, 12 gives th, 22 gives nd, 23 gives rd and 0
     * gives the empty string.
     */
    public static String getDayOfMonthSuffix(final int n) {
        if (n < 1 || n > 31) {
            return "";
        }
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Upper-cases each piece and joins them as "EEE, dd MMM yyyy". This method has no try block,
     * so an exception from DateConverter reaches the caller; -1 still gives an empty string.
     */
    public static synchronized String getDateInFormat1(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {

            DayString = DateConverter.getDateInFormat(ctx, dateLong, "EEE").toUpperCase() + ", "
                    + DateConverter.getDateInFormat(ctx, dateLong, "dd").toUpperCase() + " "
                    + DateConverter.getDateInFormat(ctx, dateLong, "MMM").toUpperCase() + " "
                    + DateConverter.getDateInFormat(ctx, dateLong, "yyyy").toUpperCase();
        }
        return DayString;
    }

    public static synchronized String getDateInFormat2(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {
                // The day piece is parsed only to choose the suffix: "05" parses to 5 and gets th,
                // and "21" gets st. If any call throws, DayString is never assigned, so the method
                // returns the empty string and never a partly built one.
                int date = Integer.parseInt(DateConverter.getDateInFormat(ctx, dateLong, "dd"));
                //11,13 -> 11th,13th
                //21,23 -> 21st, 23rd
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "EEE") + " "
                        + DateConverter.getDateInFormat(ctx, dateLong, "dd") + getDayOfMonthSuffix(date) + ", "
                        + DateConverter.getDateInFormat(ctx, dateLong, "MMM") + " "
                        + DateConverter.getDateInFormat(ctx, dateLong, "yyyy");
            } catch (Exception ex) {

            }
        }
        return DayString;
    }

    /**
     * Uses the same layout as getDateInFormat2, but wraps the suffix in sup tags and passes the
     * text through Html.fromHtml so the ending is raised. On -1 or a failure the empty string is
     * converted too, which gives an empty Spanned rather than null.
     */
    public static synchronized Spanned getDateInFormat3(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {
                int date = Integer.parseInt(DateConverter.getDateInFormat(ctx, dateLong, "dd"));
                //11,13 -> 11th,13th
                //21,23 -> 21st, 23rd
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "EEE") + " "
                        + DateConverter.getDateInFormat(ctx, dateLong, "dd") + "<sup>" + getDayOfMonthSuffix(date) + "</sup>, "
                        + DateConverter.getDateInFormat(ctx, dateLong, "MMM") + " "
                        + DateConverter.getDateInFormat(ctx, dateLong, "yyyy");
            } catch (Exception ex) {

            }
        }
        return Html.fromHtml(DayString);
    }

    /**
     * Short form "EEE dd" plus the suffix, with no month or year.
     */
    public static synchronized String getDateInFormat4(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {
                int date = Integer.parseInt(DateConverter.getDateInFormat(ctx, dateLong, "dd"));
                //11,13 -> 11th,13th
                //21,23 -> 21st, 23rd
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "EEE") + " "
                        + DateConverter.getDateInFormat(ctx, dateLong, "dd") + getDayOfMonthSuffix(date);
            } catch (Exception ex) {

            }
        }
        return DayString;
    }


    public static synchronized String getDateInFormat5(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {
                // The parsed value is not kept. This call only makes a day piece that isn't a
                // number throw, and the catch then leaves the empty string. The same check opens
                // each formatter below it.
                Integer.parseInt(DateConverter.getDateInFormat(ctx, dateLong, "dd"));
                // Layout "dd MMMM", with the full month name after the day.
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "dd") + " "
                        + DateConverter.getDateInFormat(ctx, dateLong, "MMMM");
            } catch (Exception ex) {

            }
        }
        return DayString;
    }

    public static synchronized String getDateInFormat6(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {
                Integer.parseInt(DateConverter.getDateInFormat(ctx, dateLong, "dd"));
                // Layout "EEEE, dd MMM": full day name, then day, then short month.
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "EEEE") + ", "
                        + DateConverter.getDateInFormat(ctx, dateLong, "dd") + " "
                        + DateConverter.getDateInFormat(ctx, dateLong, "MMM");
            } catch (Exception ex) {

            }
        }
        return DayString;
    }

    public static synchronized String getDateInFormat7(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {
                Integer.parseInt(DateConverter.getDateInFormat(ctx, dateLong, "dd"));
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "dd") + " "
                        + DateConverter.getDateInFormat(ctx, dateLong, "MMM");
            } catch (Exception ex) {

            }
        }
        return DayString;
    }

    public static synchronized String getDateInFormat8(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {
                Integer.parseInt(DateConverter.getDateInFormat(ctx, dateLong, "dd"));
                // Only the year piece is returned, although the day is still checked first.
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "yyyy");
            } catch (Exception ex) {

            }
        }
        return DayString;
    }

    public static synchronized String getDateInFormatEEEE(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {
                Integer.parseInt(DateConverter.getDateInFormat(ctx, dateLong, "dd"));
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "EEEE");
            } catch (Exception ex) {

            }
        }
        return DayString;
    }

    /**
     * Has no -1 check, so -1 is formatted as the instant one millisecond before the epoch. A
     * malformed or null pattern makes the constructor throw, and the catch returns the empty
     * string.
     */
    public static synchronized String getDateFormattedInLocale(long dateLong, String dateFormat, Locale locale) {
        String dateString = "";

        try {
            SimpleDateFormat format1 = new SimpleDateFormat(dateFormat, locale);
            Date dt1 = new Date(dateLong);
            String DayString = format1.format(dt1.getTime());
            dateString = DayString;
        } catch (Exception ex) {

        }
        return dateString;
    }

    public static synchronized String getDateInFormatMMM_dd_yyyy(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {
                Integer.parseInt(DateConverter.getDateInFormat(ctx, dateLong, "dd"));
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "MMM") + " "
                        + DateConverter.getDateInFormat(ctx, dateLong, "dd") + ", "
                        + DateConverter.getDateInFormat(ctx, dateLong, "yyyy");
            } catch (Exception ex) {
            }
        }
        return DayString;
    }

    public static synchronized String getDateInFormatEEEE_dd_MM_yy(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {
                Integer.parseInt(DateConverter.getDateInFormat(ctx, dateLong, "dd"));
                // Layout "EEEE dd/MM/yy", with a two-digit year.
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "EEEE") + " "
                        + DateConverter.getDateInFormat(ctx, dateLong, "dd") + "/"
                        + DateConverter.getDateInFormat(ctx, dateLong, "MM") + "/" + DateConverter.getDateInFormat(ctx, dateLong, "yy");
            } catch (Exception ex) {

            }
        }
        return DayString;
    }

    public static synchronized String getDateInFormatEEE_dd_MMM(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {
                Integer.parseInt(DateConverter.getDateInFormat(ctx, dateLong, "dd"));
                // Layout "EEE dd, MMM": the comma follows the day, not the day name.
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "EEE") + " "
                        + DateConverter.getDateInFormat(ctx, dateLong, "dd") + ", "
                        + DateConverter.getDateInFormat(ctx, dateLong, "MMM");
            } catch (Exception ex) {

            }
        }
        return DayString;
    }

    public static synchronized String getDateInFormat_dd_MM_yyyy(Context ctx, long dateLong) {
        String DayString = "";

        if (dateLong != -1) {
            try {

                // Makes a single DateConverter call with the combined pattern and does no day
                // check.
                DayString = DateConverter.getDateInFormat(ctx, dateLong, "dd/MM/yyyy");
            } catch (Exception ex) {

            }
        }
        return DayString;
    }
}
