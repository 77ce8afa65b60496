/*
 * A card that shows one duty request: the requester's profile plus either a single day with its
 * time, for off-duty and part-time requests, or a start-to-end date range with a day count, for
 * annual leave. setData is the entry point. It stores the request, derives its status and type,
 * and toggles which layout blocks are shown. It then loads the request's millisecond timestamps
 * into reusable Calendar fields and fills the text views for the request type. The done-click
 * listener is only stored here.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import blend.androidapp.com.blend.BlendNewDev.Common.DateHelpers.DateStringUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.User;
import net.obdanor.template.utilities.DateConverter;

/**
 * Every constructor runs init(), so the view can be built from code or inflated from XML.
 */
public class ReviewDutyDetailsView extends FrameLayout implements View.OnClickListener {

    public interface OnReviewDutyDetailsViewListener {
        void onDoneClick();
    }

    /**
     * Only stored by setListener; nothing in this class invokes it.
     */
    public OnReviewDutyDetailsViewListener listener;

    private LinearLayout lReviewContainer;
    private RelativeLayout rReviewLeft1;
    private RelativeLayout rReviewLeft2;
    private RelativeLayout rReviewRight1;
    private RelativeLayout rReviewRight2;
    private RelativeLayout rReviewAnnualLeaveLeft;
    private RelativeLayout rReviewAnnualLeaveRight;
    private TextView from_date_title;
    private TextView from_date_value;
    private TextView to_date_title;
    private TextView to_date_value;
    private TextView requested_days_value;
    private RelativeLayout rReviewDayOffLeft;
    private RelativeLayout rReviewDayOffRight;
    private TextView from_day_off_title;
    private TextView from_day_off_value;
    private TextView to_day_off_title;
    private TextView to_day_off_value;
    private ImageView arrowImageView;

    /**
     * Pixel values of 20dp and 30dp, computed once in init() and used as margins by
     * setVisibleAreas.
     */
    private int dp20ToPx = 0;
    private int dp30ToPx = 0;

    private ProfileView profileView;

    private RelativeLayout rProfileContainer;

    private RelativeLayout rRelativeProfileLeft1;
    private RelativeLayout rRelativeProfileLeft2;
    private RelativeLayout rRelativeProfileMiddle;
    private RelativeLayout rRelativeProfileRight1;
    private RelativeLayout rRelativeProfileRight2;

    /**
     * Defaults to NONE until setData runs, so calling setVisibleAreas first shows the profile-only
     * layout.
     */
    private PublicEnums.WORK_REQUEST_STATUS status = PublicEnums.WORK_REQUEST_STATUS.NONE;
    private PublicEnums.WORK_REQUESTS_TYPES requestType = PublicEnums.WORK_REQUESTS_TYPES.OFFDUTY;

    /**
     * Held so the calendar setters can read its timestamps; it stays null until setData gets a
     * non-null request.
     */
    private DutyRequest dutyRequest;
    /**
     * Created lazily on first use and reused on later setData calls, so each call overwrites the
     * time instead of allocating.
     */
    private Calendar workingDateCalendar;
    private Calendar startDateCalendar;
    private Calendar returnDateCalendar;
    private Calendar endDateCalendar;
    private Calendar fromTimeCalendar;
    private Calendar untilTimeCalendar;




    public ReviewDutyDetailsView(Context context) {
        super(context);

        init();
    }

    public ReviewDutyDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ReviewDutyDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    private void init() {
        // Inflated with a null root, so the root's layout_ attributes from the XML are not
        // applied; addView gives it FrameLayout default params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_review_duty_details_view,null);
        addView(v);

        lReviewContainer = v.findViewById(R.id.lReviewContainer);
        rReviewLeft1 = v.findViewById(R.id.rReviewLeft1);
        rReviewLeft2 = v.findViewById(R.id.rReviewLeft2);
        rReviewRight1 = v.findViewById(R.id.rReviewRight1);
        rReviewRight2 = v.findViewById(R.id.rReviewRight2);
        // The annual-leave and day-off fields point at ids ending in Left2 and Right1, so they are
        // those blocks and not separate views.
        rReviewAnnualLeaveLeft = v.findViewById(R.id.rReviewAnnualLeaveLeft2);
        rReviewAnnualLeaveRight = v.findViewById(R.id.rReviewAnnualLeaveRight1);
        from_date_title = v.findViewById(R.id.from_date_title);
        from_date_value = v.findViewById(R.id.from_date_value);
        to_date_title = v.findViewById(R.id.to_date_title);
        to_date_value = v.findViewById(R.id.to_date_value);
        requested_days_value = v.findViewById(R.id.requested_days_value);
        rReviewDayOffLeft = v.findViewById(R.id.rReviewDayOffLeft2);
        rReviewDayOffRight = v.findViewById(R.id.rReviewDayOffRight1);
        from_day_off_title = v.findViewById(R.id.from_day_off_title);
        from_day_off_value = v.findViewById(R.id.from_day_off_value);
        to_day_off_title = v.findViewById(R.id.to_day_off_title);
        to_day_off_value = v.findViewById(R.id.to_day_off_value);
        arrowImageView = v.findViewById(R.id.arrowImageView);

        profileView = v.findViewById(R.id.profileView);

        rProfileContainer = v.findViewById(R.id.rProfileContainer);

        rRelativeProfileLeft1 = v.findViewById(R.id.rRelativeProfileLeft1);
        rRelativeProfileLeft2 = v.findViewById(R.id.rRelativeProfileLeft2);
        rRelativeProfileMiddle = v.findViewById(R.id.rRelativeProfileMiddle);
        rRelativeProfileRight1 = v.findViewById(R.id.rRelativeProfileRight1);
        rRelativeProfileRight2 = v.findViewById(R.id.rRelativeProfileRight2);

        // The cast truncates: on a 2.0-density screen this is 40px, and 30dp gives 60px; on 1.5
        // density, 20dp gives 30px.
        dp20ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        dp30ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
    }

    public void setListener(OnReviewDutyDetailsViewListener listener) {
        this.listener = listener;
    }

    /**
     * The switch has no cases, so clicks routed here change nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setData(DutyRequest dutyRequest, User user) {

        // A null request leaves every view and field exactly as it was.
        if(dutyRequest != null) {
            this.dutyRequest = dutyRequest;
            // Status and type must be set before setVisibleAreas, which branches on both.
            this.status = PublicEnums.WORK_REQUEST_STATUS.fromId(dutyRequest.getStatus());
            requestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(dutyRequest.getRequest_type());

            profileView.setProfile(user);

            setVisibleAreas();

            // All four calendars are loaded before the switch, which reads them depending on type.
            setCalendarWorkingDate();
            setCalendarStartDate();
            setCalendarReturnDate();
            setCalendarEndDate();

            // Any type other than the five listed here only updates visibility and calendars; the
            // text views keep earlier values.
            switch (requestType) {
                case OFFDUTY:
                case AUTOMATIC_OFFDUTY: {

                    // The month name is always English, while the part-time times below use the
                    // device locale.
                    from_day_off_title.setText(workingDateCalendar.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.ENGLISH));
                    from_day_off_value.setText(DateStringUtils.getDateInFormat4(getContext(),workingDateCalendar.getTimeInMillis()));

                    to_day_off_title.setText(getContext().getString(R.string.time));
                    to_day_off_value.setText(getContext().getString(R.string.full_day));

                    arrowImageView.setVisibility(INVISIBLE);

                    break;
                }
                case PART_TIME:
                case AUTOMATIC_PART_TIME: {

                    // The from and until calendars are loaded only for part-time types, since only
                    // this branch reads them.
                    setFromTimeCalendar();
                    setUntilTimeCalendar();

                    // For example, times of 9:00 and 13:30 end up as "09:00 - 13:30" in the
                    // to_day_off_value text.
                    String timeFrom = DateStringUtils.getDateFormattedInLocale(fromTimeCalendar.getTimeInMillis(), "HH:mm", Locale.getDefault());

                    String timeTo = DateStringUtils.getDateFormattedInLocale(untilTimeCalendar.getTimeInMillis(), "HH:mm", Locale.getDefault());

                    from_day_off_title.setText(workingDateCalendar.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.ENGLISH));
                    from_day_off_value.setText(DateStringUtils.getDateInFormat4(getContext(),workingDateCalendar.getTimeInMillis()));

                    to_day_off_title.setText(getContext().getString(R.string.time));
                    to_day_off_value.setText(String.valueOf(timeFrom + " - " + timeTo));

                    arrowImageView.setVisibility(INVISIBLE);

                    break;
                }
                case ANNUAL_LEAVE: {

                    from_date_title.setText(startDateCalendar.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.ENGLISH));
                    from_date_value.setText(DateStringUtils.getDateInFormat4(getContext(),startDateCalendar.getTimeInMillis()));

                    // The "to" date is the day before the return date, as built by
                    // setCalendarEndDate.
                    to_date_title.setText(endDateCalendar.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.ENGLISH));
                    to_date_value.setText(DateStringUtils.getDateInFormat4(getContext(),endDateCalendar.getTimeInMillis()));

                    // Shows the whole days between start and return date, so the return day itself
                    // is not counted.
                    requested_days_value.setText(String.valueOf( getAnnualLeaveDays() +  " " + getContext().getString(R.string.days)));

                    arrowImageView.setVisibility(VISIBLE);

                    break;
                }
            }
        }
    }

    /**
     * Public so a caller can re-apply the layout, but it reads the stored status and type, so
     * those must already be set by setData.
     */
    public void setVisibleAreas() {
        // No status means only the profile row is shown: the review block is removed and the
        // profile is pushed down 30dp with just its first left cell.
        if(status == PublicEnums.WORK_REQUEST_STATUS.NONE) {
            lReviewContainer.setVisibility(GONE);

            rProfileContainer.setVisibility(VISIBLE);

            setTopMarginForRelativeProfileContainer(dp30ToPx);

            rRelativeProfileLeft1.setVisibility(VISIBLE);
            rRelativeProfileLeft2.setVisibility(GONE);

            rRelativeProfileMiddle.setVisibility(GONE);
            rRelativeProfileRight1.setVisibility(GONE);
            rRelativeProfileRight2.setVisibility(GONE);
        } else {
            lReviewContainer.setVisibility(VISIBLE);

            rProfileContainer.setVisibility(VISIBLE);

            // Once a status exists, the review block sits above the profile, so the extra top
            // margin is removed.
            setTopMarginForRelativeProfileContainer(0);

            // Left profile cells are not touched in this branch, so they keep whatever an earlier
            // call set.
            rRelativeProfileMiddle.setVisibility(VISIBLE);
            rRelativeProfileRight1.setVisibility(VISIBLE);

            // Annual leave swaps the single-day block for the date-range block and shows the
            // second right cell. That cell takes the trailing space, so the first right cell gets
            // no end margin.
            if(requestType == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE) {
                rReviewRight2.setVisibility(VISIBLE);
                rRelativeProfileRight2.setVisibility(VISIBLE);
                rReviewAnnualLeaveLeft.setVisibility(VISIBLE);
                rReviewAnnualLeaveRight.setVisibility(VISIBLE);
                rReviewDayOffLeft.setVisibility(GONE);
                rReviewDayOffRight.setVisibility(GONE);

                setEndMarginRorRelativeReviewRight1(0);
            } else {
                rReviewRight2.setVisibility(GONE);
                rRelativeProfileRight2.setVisibility(GONE);
                rReviewAnnualLeaveLeft.setVisibility(GONE);
                rReviewAnnualLeaveRight.setVisibility(GONE);
                rReviewDayOffLeft.setVisibility(VISIBLE);
                rReviewDayOffRight.setVisibility(VISIBLE);

                // Without the second right cell, the first right cell keeps a 20dp margin on its
                // right side.
                setEndMarginRorRelativeReviewRight1(dp20ToPx);
            }
        }
    }

    private void setCalendarWorkingDate() {
        if (workingDateCalendar == null)
            workingDateCalendar = Calendar.getInstance();

        workingDateCalendar.setTimeInMillis(dutyRequest.getWorking_date());
    }

    private void setCalendarStartDate() {
        if (startDateCalendar == null)
            startDateCalendar = Calendar.getInstance();

        startDateCalendar.setTimeInMillis(dutyRequest.getStart_date());
    }

    private void setCalendarReturnDate() {
        if (returnDateCalendar == null)
            returnDateCalendar = Calendar.getInstance();

        returnDateCalendar.setTimeInMillis(dutyRequest.getReturn_date());
    }

    private void setCalendarEndDate() {
        if (endDateCalendar == null)
            endDateCalendar = Calendar.getInstance();

        // Built from the return date, not a separate end field: a return date of 10 March gives an
        // end date of 9 March. Month and year roll back too, so a 1 March return becomes the last
        // day of February.
        endDateCalendar.setTimeInMillis(dutyRequest.getReturn_date());
        endDateCalendar.add(Calendar.DAY_OF_WEEK, -1);
    }

    private int getAnnualLeaveDays() {

        // Only the month, day and year of each calendar reach DateConverter, so the time of day on
        // the timestamps is dropped before subtracting.
        long returnMillis = DateConverter.convertDateToMillisecond(returnDateCalendar.get(Calendar.MONTH), returnDateCalendar.get(Calendar.DATE), returnDateCalendar.get(Calendar.YEAR));
        long startMillis = DateConverter.convertDateToMillisecond(startDateCalendar.get(Calendar.MONTH), startDateCalendar.get(Calendar.DATE), startDateCalendar.get(Calendar.YEAR));

        // TimeUnit.toDays truncates toward zero. A difference of 9.5 days of milliseconds yields
        // 9, and a return date before the start date gives a negative count.
        long millis = (returnMillis - startMillis);
        return (int) TimeUnit.MILLISECONDS.toDays(millis);
    }

    private void setFromTimeCalendar() {
        if(fromTimeCalendar == null)
            fromTimeCalendar = Calendar.getInstance();

        fromTimeCalendar.setTimeInMillis(dutyRequest.getFrom_time());
    }

    private void setUntilTimeCalendar() {
        if(untilTimeCalendar == null)
            untilTimeCalendar = Calendar.getInstance();

        untilTimeCalendar.setTimeInMillis(dutyRequest.getUntil_time());
    }

    /**
     * setMargins replaces all four margins, so any left, top or bottom margin from the XML is
     * reset to zero. The cast requires rReviewRight1's parent to be a LinearLayout.
     */
    private void setEndMarginRorRelativeReviewRight1(int newEndMargin) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rReviewRight1.getLayoutParams();

        param.setMargins(0,0,newEndMargin, 0);

        rReviewRight1.setLayoutParams(param);
    }

    /**
     * Same pattern as above: only the top margin is kept, and the cast requires rProfileContainer
     * to sit inside a RelativeLayout.
     */
    private void setTopMarginForRelativeProfileContainer(int newTopMargin) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rProfileContainer.getLayoutParams();

        param.setMargins(0,newTopMargin,0, 0);

        rProfileContainer.setLayoutParams(param);
    }
}
