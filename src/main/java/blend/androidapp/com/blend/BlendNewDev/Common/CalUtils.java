/*
 * Turns Calendar instants into display strings and converts between "yyyy-MM-dd" strings and epoch
 * millis. Each Context-taking method builds its own SimpleDateFormat with the language locale read
 * from SharedPrefs, so those methods share no formatter. The other methods all go through one
 * static "yyyy-MM-dd" formatter with a US locale. A SimpleDateFormat keeps mutable state, so every
 * method that touches the shared formatter is static synchronized and locks on the class.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;

import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalUtils {

    //backend date format : "yyyy-MM-dd"
    private final static SimpleDateFormat backendFullDateFormatNoHour = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    //Common Calendar Util functions

    /**
     * Returns the given calendar's time in the passed format, using the selected language locale.
     */
    public static String getCalendarToFormat(Context context, Calendar cal, String format){
        SimpleDateFormat dateFormat;
        Locale selectedLangLocale = SharedPrefs.getSelectedLanguageLocale(context);
        dateFormat = new SimpleDateFormat(format, selectedLangLocale);
        // format(Object) accepts the Long millis. The output uses the formatter's default time
        // zone, not the zone set on cal.
        return dateFormat.format(cal.getTimeInMillis());
    }

    /**
     * Upper-cased abbreviated weekday, e.g. "Mon" becomes "MON" in an English locale;
     * String.toUpperCase() applies the default locale's case rules, not the selected one.
     */
    public static String getDayOfWeekFormat_EEE(Context context, Calendar cal){
        SimpleDateFormat dateFormat;
        Locale selectedLangLocale = SharedPrefs.getSelectedLanguageLocale(context);
        dateFormat = new SimpleDateFormat("EEE", selectedLangLocale);
        return dateFormat.format(cal.getTimeInMillis()).toUpperCase();
    }

    public static String getDayOfWeekFormat_EEE_Lower(Context context, Calendar cal){
        SimpleDateFormat dateFormat;
        Locale selectedLangLocale = SharedPrefs.getSelectedLanguageLocale(context);
        dateFormat = new SimpleDateFormat("EEE", selectedLangLocale);
        return dateFormat.format(cal.getTimeInMillis());
    }

    /**
     * Upper-cases the short weekday and keeps its first two characters, e.g. "Mon" gives "MO". An
     * abbreviation shorter than two characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String getDayOfWeekTwoLetters(Context context, Calendar cal) {
        SimpleDateFormat dateFormat;
        Locale selectedLangLocale = SharedPrefs.getSelectedLanguageLocale(context);
        dateFormat = new SimpleDateFormat("EE", selectedLangLocale);
        return dateFormat.format(cal.getTimeInMillis()).toUpperCase().substring(0, 2);
    }

    public static String getDayOfMonthTwoLetters(Context context, Calendar cal) {
        SimpleDateFormat dateFormat;
        Locale selectedLangLocale = SharedPrefs.getSelectedLanguageLocale(context);
        // "dd" zero-pads, so day 5 of a month gives "05".
        dateFormat = new SimpleDateFormat("dd", selectedLangLocale);
        return dateFormat.format(cal.getTimeInMillis());
    }

    public static String getDateFormatOfCalendar(Context context, Calendar cal){
        SimpleDateFormat dateFormat;
        Locale selectedLangLocale = SharedPrefs.getSelectedLanguageLocale(context);
        dateFormat = new SimpleDateFormat("EEEE MMM dd, yyyy", selectedLangLocale);
        return dateFormat.format(cal.getTimeInMillis()).toUpperCase();
    }

    public static String getDateFormat2OfCalendar(Context context, Calendar cal){
        SimpleDateFormat dateFormat;
        Locale selectedLangLocale = SharedPrefs.getSelectedLanguageLocale(context);
        dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", selectedLangLocale);
        return dateFormat.format(cal.getTimeInMillis()).toUpperCase();
    }

    public static String getDateFormat_EEEE_dd_MMM(Context context, Calendar cal){
        SimpleDateFormat dateFormat;
        Locale selectedLangLocale = SharedPrefs.getSelectedLanguageLocale(context);
        dateFormat = new SimpleDateFormat("EEEE dd MMM", selectedLangLocale);
        return dateFormat.format(cal.getTimeInMillis()).toUpperCase();
    }

    public static String getDateFormat_yyyy_MM_dd(Context context, Calendar cal){
        SimpleDateFormat dateFormat;
        Locale selectedLangLocale = SharedPrefs.getSelectedLanguageLocale(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", selectedLangLocale);
        return dateFormat.format(cal.getTimeInMillis()).toUpperCase();
    }

    public static String getDateFormat_dd_MMM_yyy(Context context, Calendar cal){
        SimpleDateFormat dateFormat;
        Locale selectedLangLocale = SharedPrefs.getSelectedLanguageLocale(context);
        dateFormat = new SimpleDateFormat("dd MMM yyyy", selectedLangLocale);
        return dateFormat.format(cal.getTimeInMillis());
    }

    public static String getDateFormat_EEEE(Context context, Calendar cal){
        SimpleDateFormat dateFormat;
        Locale selectedLangLocale = SharedPrefs.getSelectedLanguageLocale(context);
        dateFormat = new SimpleDateFormat("EEEE", selectedLangLocale);
        return dateFormat.format(cal.getTimeInMillis());
    }

    /**
     * Unlike the Context overload, this goes through the shared US-locale formatter, so the result
     * does not depend on the selected language.
     */
    public static String getDateFormat_yyyy_MM_dd(Calendar cal){
        return getFullDayFormat(cal).toUpperCase();
    }

    /**
     * Synchronized because the static formatter is shared across callers.
     */
    public synchronized static String getFullDayFormat(Calendar cal) {
        return backendFullDateFormatNoHour.format(cal.getTimeInMillis());
    }

    /**
     * Parses "yyyy-MM-dd" to the millis of that day's midnight in the default time zone. A null,
     * empty or unparseable string returns the current time instead, keeping its time of day; a
     * parse failure only prints the stack trace.
     */
    public synchronized static long getTimeMillisFrom_yyyy_MM_dd(String dateString){
        Date date = new Date();
        if(dateString != null && !dateString.isEmpty()) {
            try {
                date = backendFullDateFormatNoHour.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date.getTime();
    }

    /**
     * Reads the argument as epoch millis and formats that instant's date in the default zone; the
     * nested call to getFullDayFormat re-takes the same class lock, which Java allows without
     * blocking.
     */
    public synchronized static String get_yyyy_MM_ddFromTimeMillis(long dateString){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateString);
        return getFullDayFormat(cal);
    }
}
