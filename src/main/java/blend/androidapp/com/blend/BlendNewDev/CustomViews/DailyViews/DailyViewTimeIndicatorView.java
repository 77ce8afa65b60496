/*
 * Shows a time label for the daily view, formatted as 24-hour or 12-hour text according to the
 * user's profile setting. The label starts hidden; callers set its text with setTimeText and show
 * it with setTimeVisibility. The LEFT/RIGHT type is only stored here and read back.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.MyProfile;

public class DailyViewTimeIndicatorView extends FrameLayout {
    private RelativeLayout dailyViewTimeIndicatorRL;
    private TextView timeTV;

    private TimeIndicatorType type = TimeIndicatorType.LEFT;
    private TimeStrUtils.TimeFormat timeFormat = TimeStrUtils.TimeFormat.HH_mm;

    public DailyViewTimeIndicatorView(Context context) {
        super(context);
        init();
    }

    public DailyViewTimeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyViewTimeIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_view_time_indicator_view, null);
        addView(rootView);

        dailyViewTimeIndicatorRL = rootView.findViewById(R.id.dailyViewTimeIndicatorRL);
        timeTV = rootView.findViewById(R.id.timeTV);

        // The format is chosen once, when the view is built, so a later change to the profile
        // setting affects only views created afterwards.
        timeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
        setTimeVisibility(false);
    }

    public void setTimeText(String timeStr) {
        // The string is parsed to milliseconds and then reformatted, so the shown text follows
        // timeFormat rather than the input's own format.
        long dateInMillis = TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(timeStr));
        String formattedStr = TimeStrUtils.getTimeFormatStr(getContext(), dateInMillis, timeFormat);
        timeTV.setText(formattedStr);
    }

    public void setTimeVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden label takes no space in the layout.
        timeTV.setVisibility(visible ? VISIBLE : GONE);
    }

    public enum TimeIndicatorType {
        LEFT,
        RIGHT
    }

    public void setType(TimeIndicatorType type) {
        this.type = type;
    }

    public TimeIndicatorType getType() {
        return type;
    }
}
