/*
 * Renders one time label in the daily schedule's header row and builds the whole row. Each view
 * inflates its layout when constructed and picks its time format and text size from MyProfile's
 * 24-hour preference. initDailyTimeViewsAndAddToParent clears a LinearLayout and adds
 * FragmentDailyView.TOTAL_HOURS labels. Each label steps one or two hours past the previous one,
 * is flagged once the hours wrap past midnight, and stores its start and end hours so callers can
 * read the slot back. Only setTimeDisplayText changes the visible text; the other setters just
 * store values.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView.FragmentDailyView;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.MyProfile;

public class DailyTimeView extends FrameLayout {

    private String startHours = "", startMinutes = "", endHours = "", endMinutes = "", timeDisplayText = "";
    private boolean isTomorrowTime = false;
    private TextView timeTV;

    private TimeStrUtils.TimeFormat timeFormat = TimeStrUtils.TimeFormat.HH_mm;

    public DailyTimeView(@NonNull Context context) {
        super(context);
        init();
    }

    public DailyTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so timeTV is set before any setter is called. The profile
     * preference is read only here, so a later change to the 24-hour setting only affects views
     * created afterwards. 24-hour labels get 11sp text and lowercase 12-hour labels get 10sp.
     */
    private void init() {
        // The layout is inflated without a parent, so its root layout_ attributes are not applied
        // and addView gives it FrameLayout's default params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_time_view, null);
        addView(v);
        boolean is24HFormat = MyProfile.has24HFormat();
        timeFormat = is24HFormat ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hha_lower;
        timeTV = v.findViewById(R.id.timeTV);
        timeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, is24HFormat ? 11 : 10);
    }

    public void setStartHours(String startHours) {
        this.startHours = startHours;
    }

    public void setStartMinutes(String startMinutes) {
        this.startMinutes = startMinutes;
    }

    public void setEndHours(String endHours) {
        this.endHours = endHours;
    }

    public void setEndMinutes(String endMinutes) {
        this.endMinutes = endMinutes;
    }

    public String getStartHours() {
        return startHours;
    }

    public String getEndHours() {
        return endHours;
    }

    public String getStartMinutes() {
        return startMinutes;
    }

    public String getEndMinutes() {
        return endMinutes;
    }

    public void setTomorrowTime(boolean tomorrowTime) {
        isTomorrowTime = tomorrowTime;
    }

    public void setTimeDisplayText(String timeDisplayText) {
        this.timeDisplayText = timeDisplayText;
        setTimeText(timeDisplayText);
    }

    /**
     * The text goes through Util.getEmptyOrWithValueString, is turned into millis by TimeUtils and
     * is then formatted with timeFormat. An "HH:mm" input therefore appears in the user's chosen
     * format.
     */
    private void setTimeText(String time) {
        timeTV.setText(TimeStrUtils.getTimeFormatStr(getContext(), TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(time)), timeFormat));
    }

    /**
     * Existing children are removed first, so calling this again rebuilds the row instead of
     * appending to it.
     */
    public static void initDailyTimeViewsAndAddToParent(Context context, LinearLayout mainLL) {
        mainLL.removeAllViews();
        int hour = 0;
        boolean isTomorrowTime = false;
        for (int i = 0; i < FragmentDailyView.TOTAL_HOURS; i++) {
            // Hours wrap once they reach exactly 24, and every label after that is flagged as
            // next-day. With TOTAL_HOURS 15 and a 2-hour step, labels 0 to 11 read 00, 02 … 22;
            // label 12 wraps to 00 tomorrow, followed by 02 and 04.
            if (hour == 24) {hour = 0; isTomorrowTime = true;}
            DailyTimeView dailyTimeView = createDailyTimeView(context);
            String startHours = String.format("%02d",hour);
            // With 15 columns each column spans two hours
            String endHours = FragmentDailyView.TOTAL_HOURS == 15 ? String.format("%02d",hour + 2 == 24 ? 0 : hour + 2) : String.format("%02d",hour + 1 == 24 ? 0 : hour + 1);
            // The end hour is one step after the start, and an end of exactly 24 becomes 00. For
            // example, start 22 with a 2-hour step ends at 00.
            dailyTimeView.setStartHours(startHours);
            dailyTimeView.setStartMinutes("00");
            dailyTimeView.setEndHours(endHours);
            dailyTimeView.setEndMinutes("00");
            dailyTimeView.setTomorrowTime(isTomorrowTime);
            // Minutes are fixed at 00 for every label, so the display text is always the start
            // hour followed by :00.
            dailyTimeView.setTimeDisplayText(startHours + ":" + "00");
            mainLL.addView(dailyTimeView);
            hour = FragmentDailyView.TOTAL_HOURS == 15 ? hour + 2 : hour + 1;
        }
    }

    /**
     * Width comes from daily_view_time_width. getDimension returns pixels, dividing by density
     * gives dp, the int cast drops any fraction, and Util.dpsToPixels converts back. A fractional
     * width is rounded down, e.g. 40.5dp becomes 40dp. Height matches the parent row.
     */
    private static DailyTimeView createDailyTimeView(Context context) {
        DailyTimeView dailyTimeView = new DailyTimeView(context);
        float widthDps = context.getResources().getDimension(R.dimen.daily_view_time_width);
        final float scale = context.getResources().getDisplayMetrics().density;
        int widthPixels = Util.dpsToPixels(context, (int) (widthDps / scale));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPixels, LinearLayout.LayoutParams.MATCH_PARENT);
        dailyTimeView.setLayoutParams(lp);
        return dailyTimeView;
    }

}
