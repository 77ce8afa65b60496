/*
 * Builds the coloured "hours used / hours required" label as Spanned text from an HTML string.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

public class HtmlUtils {

    /**
     * User hours show red when above requiredHours and white otherwise, followed by a white "/N
     * hrs" where N is requiredHours cut to an int. With 10.9 required the label reads "/10 hrs",
     * and user hours of exactly 10.9 stay white.
     */
    public static Spanned getUserHoursSpanned(double userHours, double requiredHours) {

        String requiredHoursSpannText = String.valueOf("<font color=#FFFFFF>/" + String.valueOf((int) requiredHours) + " hrs</font>");
        String userHoursFormat = StringUtils.getDoubleNumberFormatToOneOrZeroDecimal(userHours);
        String userHoursSpannText;
        if (userHours > requiredHours) {
            userHoursSpannText = String.valueOf("<font color=#FF0000>" + String.format(Locale.getDefault(), userHoursFormat, userHours) + "</font>");
        } else {
            userHoursSpannText = String.valueOf("<font color=#FFFFFF>" + String.format(Locale.getDefault(), userHoursFormat, userHours) + "</font>");
        }

        return Html.fromHtml(String.valueOf(userHoursSpannText + requiredHoursSpannText));
    }
}
