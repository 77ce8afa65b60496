package blend.androidapp.com.blend.BlendNewDev.Common;

import java.util.Locale;

public class NumberUtils {

    /**
     * Truncates toward negative infinity at two decimals: 3.789 gives 3.78, and -3.781 gives
     * -3.79.
     */
    public static double get2DecimalWithoutRounding(double fp) {
        fp *= 100.0;
        // The small bias keeps a product that lands just below a whole number, such as 0.29 * 100
        // giving 28.999999999999996, from losing a hundredth.
        fp = Math.floor(fp + 1e-6);
        fp /= 100.0;
        return fp;
    }

    /**
     * Whole values print without ".0", so 5.0 gives "5", while 5.25 stays "5.25".
     */
    public static String truncateDouble0Decimals(double number) {

        String formattedDouble = "";
        long wholeNumber = (long) number;
        if (number == wholeNumber) {
            formattedDouble = String.format(Locale.US, "%d", wholeNumber);
        } else {
            formattedDouble = String.format("%s", number);
        }

        return formattedDouble;
    }


}
