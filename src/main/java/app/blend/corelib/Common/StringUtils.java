package app.blend.corelib.Common;

import java.util.Locale;

/**
 * The core library's string helpers, on top of the app's StringUtils (whose helpers are reachable
 * through this class too).
 */
public class StringUtils extends blend.androidapp.com.blend.BlendNewDev.Common.StringUtils {

    /**
     * First letter in upper case, the rest in lower case: "MONDAY" and "monday" give "Monday".
     * Null gives "".
     */
    public static String getFirstLetterCapitalized(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        Locale locale = Locale.getDefault();
        return value.substring(0, 1).toUpperCase(locale) + value.substring(1).toLowerCase(locale);
    }

    /**
     * Every word's first letter in upper case and its other letters in lower case: "total HOURS"
     * gives "Total Hours". Spacing is kept as it is. Null gives "".
     */
    public static String capitalized(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        Locale locale = Locale.getDefault();
        StringBuilder result = new StringBuilder(value.length());
        boolean startOfWord = true;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                result.append(c);
            } else if (startOfWord) {
                result.append(String.valueOf(c).toUpperCase(locale));
                startOfWord = false;
            } else {
                result.append(String.valueOf(c).toLowerCase(locale));
            }
        }
        return result.toString();
    }
}
