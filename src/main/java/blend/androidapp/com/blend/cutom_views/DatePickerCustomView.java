/*
 * Compound view for picking a date range on two cards: a start date on the left and an end date on
 * the right. On construction the cards show the first and last day of the current month. A tap on
 * either side opens a DatePickerDialog seeded from that side's Calendar. The chosen date is stored
 * in milliseconds via DateConverter and shown on the card in FORMATTED_DATE. An end date before
 * the stored start is rejected with a toast, and setDefaultStartEndDates replaces both dates from
 * strings.
 */
package blend.androidapp.com.blend.cutom_views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CardViewPickerView;
import blend.androidapp.com.blend.R;

import java.util.Calendar;
import java.util.Locale;

import net.obdanor.template.utilities.DateConverter;

public class DatePickerCustomView extends FrameLayout implements View.OnClickListener {


    /**
     * Card text pattern: abbreviated month name, two-digit day, a comma, then the four-digit year.
     */
    private static final String FORMATTED_DATE = "MMM dd, yyyy";

    /**
     * start_date and end_date hold milliseconds and are what the getters return; the Calendars
     * only seed the pickers.
     */
    private long start_date = 0;
    private long end_date = 0;
    private Calendar calendarStart;
    private Calendar calendarEnd;
    private CardViewPickerView startDateMCV;
    private CardViewPickerView endDateMCV;
    private final Context context;
    private RelativeLayout relativeLeft;
    private RelativeLayout relativeRight;

    public DatePickerCustomView(@NonNull Context context) {
        super(context);
        this.context = context;
    initViewAndData();
    }

    public DatePickerCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViewAndData();
    }

    public DatePickerCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViewAndData();
    }


    private void initViewAndData() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_date_picker, null);
        addView(view);


        relativeLeft = view.findViewById(R.id.relativeLeft);
        relativeRight = view.findViewById(R.id.relativeRight);
        startDateMCV = view.findViewById(R.id.startDateMCV);
        endDateMCV = view.findViewById(R.id.endDateMCV);


        relativeLeft.setOnClickListener(this);
        relativeRight.setOnClickListener(this);


        calendarStart = Calendar.getInstance(Locale.US);
        calendarEnd = Calendar.getInstance(Locale.US);

        // Moves the start to day 1 and the end to the month's last day, e.g. 30 in a 30-day month
        // or 28 in a non-leap February; the other fields keep the current time.
        calendarStart.set(Calendar.DATE, calendarStart.getActualMinimum(Calendar.DATE));
        calendarEnd.set(Calendar.DATE, calendarEnd.getActualMaximum(Calendar.DATE));

        // DateConverter takes month, day and year in that order, here with Calendar's month value.
        setStartDate(DateConverter.convertDateToMillisecond(calendarStart.get(Calendar.MONTH), calendarStart.get(Calendar.DATE), calendarStart.get(Calendar.YEAR)));
        setEndDate(DateConverter.convertDateToMillisecond(calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DATE), calendarEnd.get(Calendar.YEAR)));

        startDateMCV.setPickerViewValueText(DateConverter.getDateNormalFormat(getContext(), getStartDate(), FORMATTED_DATE));
        endDateMCV.setPickerViewValueText(DateConverter.getDateNormalFormat(getContext(), getEndDate(), FORMATTED_DATE));
    }

    DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Updating the Calendar makes the next start picker open on this date.
            calendarStart.set(year, monthOfYear, dayOfMonth);
            setStartDate(DateConverter.convertDateToMillisecond(monthOfYear, dayOfMonth, year));
            startDateMCV.setPickerViewValueText(DateConverter.getDateNormalFormat(getContext(), getStartDate(), FORMATTED_DATE));
        }
    };

    DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendarEnd.set(year, monthOfYear, dayOfMonth);
            // The end is accepted only if its milliseconds are at or after the stored start, so an
            // equal value (a one-day range) passes. Otherwise the stored end and the card keep
            // their previous values.
            if (DateConverter.convertDateToMillisecond(monthOfYear, dayOfMonth, year) >= DatePickerCustomView.this.getStartDate()) {
                setEndDate(DateConverter.convertDateToMillisecond(monthOfYear, dayOfMonth, year));
                endDateMCV.setPickerViewValueText(DateConverter.getDateNormalFormat(getContext(), getEndDate(), FORMATTED_DATE));
            } else {
                Toast.makeText(DatePickerCustomView.this.context, R.string.please_valid_end_date, Toast.LENGTH_SHORT).show();
            }
        }
    };


    private void startDatePicker() {
        // DatePickerDialog takes year, month and day, the reverse of DateConverter's order.
        DatePickerDialog startDate = new DatePickerDialog(this.context, startDateSetListener, calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH), calendarStart.get(Calendar.DATE));
        startDate.show();
    }

    private void endDatePicker() {
        DatePickerDialog endDate = new DatePickerDialog(this.context, endDateSetListener, calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DATE));
        endDate.show();
    }

    @Override
    public void onClick(View v) {
        // Matches the ids of the two side areas, the only views given this listener.
        if (v.getId() == relativeLeft.getId()) {
            startDatePicker();
        } else if (v.getId() == relativeRight.getId()) {
            endDatePicker();
        }
    }

    /**
     * The setters only store the value; the card text is not refreshed.
     */
    public void setStartDate(long start_date) {
        this.start_date = start_date;
    }

    public void setEndDate(long end_date) {
        this.end_date = end_date;
    }

    public long getStartDate() {
        return this.start_date;
    }

    public long getEndDate() {
        return this.end_date;
    }


    public void setDefaultStartEndDates(String startDate, String endDate) {
        // The stored milliseconds come straight from the parsed Calendars, not through
        // DateConverter, and no start-before-end check is made here.
        calendarStart = CalendarUtils.getCalendarForStartDate(startDate);
        calendarEnd = CalendarUtils.getCalendarForStartDate(endDate);

        setStartDate(calendarStart.getTimeInMillis());
        setEndDate(calendarEnd.getTimeInMillis());

        startDateMCV.setPickerViewValueText(DateConverter.getDateNormalFormat(getContext(), getStartDate(), FORMATTED_DATE));
        endDateMCV.setPickerViewValueText(DateConverter.getDateNormalFormat(getContext(), getEndDate(), FORMATTED_DATE));
    }
}
