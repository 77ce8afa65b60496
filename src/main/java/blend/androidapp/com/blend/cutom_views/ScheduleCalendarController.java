/*
 * Shows a week header: a title with the date range for a week offset, plus start and end arrows
 * that forward taps to a listener. The owner calls setTitle after each navigation, because the
 * view keeps no week state of its own.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ScheduleCalendarController extends FrameLayout implements View.OnClickListener {
    private TextView title;
    private ImageView startNavigator, endNavigator;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd", Locale.US);

    OnNavigationListener listener;

    public ScheduleCalendarController(@NonNull Context context) {
        super(context);
        init();
    }

    public ScheduleCalendarController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScheduleCalendarController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent and then added to this frame.
        View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_schedule_controller_view, null);
        addView(viewRoot);
        // The date format is rebuilt with the user's selected language locale, replacing the US
        // default set at the field.
        Locale locale = SharedPrefs.getSelectedLanguageLocale(getContext());
        simpleDateFormat = new SimpleDateFormat("MMM dd", locale);

        title = viewRoot.findViewById(R.id.title);
        startNavigator = viewRoot.findViewById(R.id.startNavigator);
        endNavigator = viewRoot.findViewById(R.id.endNavigator);

        startNavigator.setOnClickListener(this);
        endNavigator.setOnClickListener(this);
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        this.listener = listener;
    }

    /**
     * Passes startWeek minus currentWeek as the week offset; startWeek 5 and currentWeek 3 give an
     * offset of 2, and equal values give 0. The title shows the localized range text of the
     * resulting WeekDates.
     */
    public void setTitle(final int startWeek, final int currentWeek) {
        final WeekDates weekDatesByAddingWeeks = CalendarUtils.getWeekDatesByAddingWeeks(startWeek - currentWeek);
        weekDatesByAddingWeeks.getStartDate_yyyy_MM_dd();
        weekDatesByAddingWeeks.getEndDate_yyyy_MM_dd();
        weekDatesByAddingWeeks.getDateRange();
        weekDatesByAddingWeeks.getDateRangeStr2();

        title.setText(Util.getEmptyOrWithValueString(weekDatesByAddingWeeks.getDateRangeLocalisedStr2()));
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set. The start arrow maps to onPrevious and the end
        // arrow to onNext.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.startNavigator:
                    listener.onPrevious();
                    break;
                case R.id.endNavigator:
                    listener.onNext();
                    break;
            }
        }
    }

    public interface OnNavigationListener {
        void onNext();

        void onPrevious();
    }
}
