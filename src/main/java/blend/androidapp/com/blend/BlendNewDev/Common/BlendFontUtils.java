/*
 * Finds a dp text size at which a time label fits on one line, then stores a smaller derived size
 * in a static field of a schedule screen and refreshes the given adapter. Each attempt sets the
 * size and posts a Runnable, so the line count is read after the TextView lays out again. Two or
 * more lines trigger another attempt one dp smaller. The enum picks which static field receives
 * the result.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleActivity;
import blend.androidapp.com.blend.shifts.activities.ScheduleTemplateActivity;

public class BlendFontUtils {

    public static void findTimeBestFontSizeDPToFitInOneLine(final BestFontSizeEnum bestFontSizeEnum, final TextView textView, final int textDpValue, final boolean has24HFormat,
                                                            final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if ((textView == null) || (textView.getContext() == null))
            return;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textDpValue);
        // Posting defers the check until after layout; before a layout exists getLineCount returns
        // 0, and neither branch below would run.
        textView.post(new Runnable() {
            @Override
            public void run() {
                int linesCount = textView.getLineCount();
                if (linesCount == 1) {
                    int newFontSize = textDpValue;
                    // The reduction depends on tablet orientation or phone screen density and on
                    // the 24-hour flag; on a phone at DENSITY_XHIGH, 14 dp becomes 10 in 12-hour
                    // format and 8 in 24-hour format.
                    if (textDpValue > 7) {
                        if (DeviceUtils.isTablet(textView.getContext())) {
                            if (OrientationUtil.isOrientationLandscape(textView.getContext()))
                                newFontSize = has24HFormat ? newFontSize - 8 : newFontSize - 6;
                            else
                                newFontSize = !has24HFormat ? newFontSize - 2 : newFontSize - 6;
                        } else {
                            final int densityDpi = textView.getContext().getResources().getDisplayMetrics().densityDpi;
                            switch (densityDpi) {
                                case DisplayMetrics.DENSITY_LOW:
                                    newFontSize = !has24HFormat ? newFontSize - 4 : newFontSize - 6;
                                    break;
                                case DisplayMetrics.DENSITY_MEDIUM:
                                    newFontSize = !has24HFormat ? newFontSize - 4 : newFontSize - 6;
                                    break;
                                case DisplayMetrics.DENSITY_TV:
                                    newFontSize = has24HFormat ? newFontSize - 9 : newFontSize - 6;
                                    break;
                                case DisplayMetrics.DENSITY_HIGH:
                                    newFontSize = !has24HFormat ? newFontSize - 4 : newFontSize - 6;
                                    break;
                                case DisplayMetrics.DENSITY_XHIGH:
                                    newFontSize = !has24HFormat ? newFontSize - 4 : newFontSize - 6;
                                    break;
                                case DisplayMetrics.DENSITY_XXHIGH:
                                    newFontSize = !has24HFormat ? newFontSize - 4 : newFontSize - 6;
                                    break;
                                case DisplayMetrics.DENSITY_XXXHIGH:
                                    newFontSize = has24HFormat ? newFontSize - 8 : newFontSize - 6;
                                    break;
                                default:
                                    newFontSize = !has24HFormat ? newFontSize - 4 : newFontSize - 8;
                                    break;
                            }
                            // Phone floor: at DENSITY_XXXHIGH with 24-hour format, 12 dp drops to
                            // 4 and is raised to 9. The tablet branch has no such floor, so 10 dp
                            // in landscape with 24-hour format yields 2.
                            if (newFontSize <= 7)
                                newFontSize = has24HFormat ? 9 : 8;
                        }
                    } else
                        newFontSize = 7;
                    switch (bestFontSizeEnum) {
                        case SHIFT_TEMPLATE:
                            ScheduleTemplateActivity.shiftsTemplateTimesFontSizeDp = newFontSize;
                            break;
                        case SCHEDULE_SHIFT_VIEW:
                            ScheduleActivity.shiftViewTimesFontSizeDp = newFontSize;
                            break;
                        case SCHEDULE_EMPLOYEE_VIEW:
                            ScheduleActivity.employeeViewTimesFontSizeDp = newFontSize;
                            break;
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } else if (linesCount >= 2) {
                    // Shrinking stops once the next size would be 5 or less. Starting from 9 it
                    // tries 8, 7 and 6, and if 6 still wraps nothing is stored and the adapter is
                    // not notified.
                    if ((textDpValue - 1) > 5) {
                        findTimeBestFontSizeDPToFitInOneLine(bestFontSizeEnum, textView, textDpValue - 1, has24HFormat, adapter);
                    }
                }
            }
        });
    }

    public enum BestFontSizeEnum {
        SHIFT_TEMPLATE, SCHEDULE_SHIFT_VIEW, SCHEDULE_EMPLOYEE_VIEW;
    }
}
