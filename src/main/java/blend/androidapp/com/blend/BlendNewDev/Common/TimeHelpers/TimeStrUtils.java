/*
 * Formats a timestamp as display text using a chosen date pattern. The TimeFormat enum pairs a
 * numeric id with a pattern string, and fromId maps a stored id back to its constant.
 * getTimeFormatStr passes the constant's pattern to DateConverter.getDateNormalFormat and
 * lower-cases the result for the four _lower variants.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers;

import android.content.Context;

import net.obdanor.template.utilities.DateConverter;

public class TimeStrUtils {
    /**
     * Ids run from 0 to 25 with one per constant. Some constants share a pattern, such as hh_mma
     * and hh_mma_lower with "hh:mma", and differ only in whether getTimeFormatStr lower-cases the
     * output.
     */
    public enum TimeFormat {
        NONE (0, ""),
        HH_mm (1,"HH:mm"),
        hh_mma (2,"hh:mma"),
        hh_mma_lower (3,"hh:mma"),
        hh_mm_a (4,"hh:mm a"),
        hh_mm_a_lower (5,"hh:mm a"),
        hha_lower (6,"hha"),
        EEE_c_dd_MMM_HH_mm (7,"EEE, dd MMM - HH:mm"),
        EEE_c_dd_MMM_hh_mma_lower (8,"EEE, dd MMM - hh:mma"),
        EEE_c_dd_MMM (9,"EEE, dd MMM"),
        EEEE_dd_MM_yy (10,"EEEE dd/MM/yy"),
        EE (11,"EE"),
        EEEE_MMM_dd_yyyy (12,"EEEE, MMM dd, yyyy"),
        MMM_dd (13,"MMM dd"),
        yyyy (14,"yyyy"),
        MMMM_yyyy (15,"MMMM, yyyy"),
        dd_MMM_yyyy (16,"dd MMM, yyyy"),
        MMMM (17,"MMMM"),
        EEEE (18,"EEEE"),
        dd_MM_yyyy (19,"dd/MM/yyyy"),
        yyyy_MM_dd (20,"yyyy-MM-dd"),
        MMMM_dd_yyyy (21,"MMMM dd, yyyy"),
        dd__MMM__yyyy (22,"dd MMM yyyy"),
        EEEE__MMM_dd_yyyy (23,"EEEE MMM dd, yyyy"),
        MMM (24,"MMM"),
        dd_MMM (25,"dd MMM");

        private final int id;
        private final String format;

        public String getFormat() {
            return format;
        }

        public int getId() {
            return id;
        }

        private TimeFormat (int id, String format) {
            this.id = id;
            this.format = format;
        }

        /**
         * Scans the constants in order. An unknown id such as 99 yields NONE rather than null, so
         * passing the result on gives an empty string.
         */
        public static TimeFormat fromId (int id) {
            for (TimeFormat type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }

            return NONE;
        }
    }

    /**
     * Returns an empty string for NONE. A null format fails at format.getFormat(), and that
     * exception, like any thrown by DateConverter, is caught so the result is also empty.
     */
    public static String getTimeFormatStr (Context context, long timestamp, TimeFormat format) {
        try {
            if (format != TimeFormat.NONE) {
                // The whole string is lower-cased, so in EEE_c_dd_MMM_hh_mma_lower the day and
                // month names come out lower-case too.
                if (format == TimeFormat.hh_mma_lower
                    || format == TimeFormat.hh_mm_a_lower
                    || format == TimeFormat.hha_lower
                    || format == TimeFormat.EEE_c_dd_MMM_hh_mma_lower) {
                    return DateConverter.getDateNormalFormat(context, timestamp, format.getFormat()).toLowerCase();
                } else {
                    return DateConverter.getDateNormalFormat(context, timestamp, format.getFormat());
                }
            }
        } catch (Exception e) {
        }

        return "";
    }
}
