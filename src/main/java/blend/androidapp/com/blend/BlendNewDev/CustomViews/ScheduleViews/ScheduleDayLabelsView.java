/*
 * Shows a row of seven day-label boxes for one schedule week and reports taps on them. A caller
 * picks the week with setDaysForWeekWithPastWeekPagesCount, which stores startDate and endDate and
 * fills datesHashMap with a yyyy-MM-dd string for each day index 0 to 6. reloadDayLabels then
 * builds a map of label text per day inside a TaskRunner Callable and applies it in the Callback:
 * each box is filled or hidden, and the whole container is hidden when all seven are empty.
 * Setting a page type re-applies the display type and reloads the labels for the stored week. A
 * tap on a day box sends that day's shown text, date and Calendar day-of-week to the listener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ScheduleDaysDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewAndPublishViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.R;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DayLabel;
import net.obdanor.template.database.Schedule;

/**
 * All three constructors share init, so the view always builds its children from the same inflated
 * layout. The seven day boxes are separate fields named day1 to day7, and the loop or map index i
 * always maps to day(i+1).
 */
public class ScheduleDayLabelsView extends FrameLayout implements View.OnClickListener {

    /**
     * Stays null until setListener is called; onDayLabelClicked skips the callback while it is
     * null.
     */
    private OnScheduleDayLabelsViewListener listener;
    private ConstraintLayout parentCL;
    private RelativeLayout buttonsRL, day1RL, day2RL, day3RL, day4RL, day5RL, day6RL, day7RL,
            day1DayLabelRL, day2DayLabelRL, day3DayLabelRL, day4DayLabelRL, day5DayLabelRL, day6DayLabelRL, day7DayLabelRL;
    private TextView day1DayLabelTV, day2DayLabelTV, day3DayLabelTV, day4DayLabelTV, day5DayLabelTV,
            day6DayLabelTV, day7DayLabelTV;
    private ImageView scheduleClockIV, scheduleAvatarIV;
    private PublicEnums.SchedulePageType schedulePageType = PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS;
    private PublicEnums.ScheduleDisplayType scheduleDisplayType = PublicEnums.ScheduleDisplayType.BY_SHIFTS;
    /**
     * Both are empty until a week is chosen. While startDate is empty, a reload produces seven
     * empty labels, and setUnderStaffDays falls back to the default colors.
     */
    private String startDate = "", endDate = "";
    /**
     * Keys 0 to 6 map to the yyyy-MM-dd date of that day offset from startDate. onClick reads this
     * map, so it stays empty until a week has been set.
     */
    private LinkedHashMap<Integer, String> datesHashMap = new LinkedHashMap<>();
    private ReviewAndPublishViewModel mReviewAndPublishViewModel;

    public ScheduleDayLabelsView(@NonNull Context context) {
        super(context);
        init();
    }

    public ScheduleDayLabelsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScheduleDayLabelsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * dayOfWeek is the java.util.Calendar DAY_OF_WEEK value of the tapped date, from SUNDAY (1) to
     * SATURDAY (7).
     */
    public interface OnScheduleDayLabelsViewListener {
        public void onAddLabel(String text, String formattedDate, int dayOfWeek);
    }

    private void init(){
        // The layout is inflated with a null root, so layout_ attributes on its root element are
        // dropped, and addView gives the child default FrameLayout parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_schedule_daylabels_view, null);
        addView(view);

        parentCL = view.findViewById(R.id.parentCL);
        buttonsRL = view.findViewById(R.id.buttonsRL);
        day1RL = view.findViewById(R.id.day1RL);
        day2RL = view.findViewById(R.id.day2RL);
        day3RL = view.findViewById(R.id.day3RL);
        day4RL = view.findViewById(R.id.day4RL);
        day5RL = view.findViewById(R.id.day5RL);
        day6RL = view.findViewById(R.id.day6RL);
        day7RL = view.findViewById(R.id.day7RL);
        day1DayLabelRL = view.findViewById(R.id.day1DayLabelRL);
        day2DayLabelRL = view.findViewById(R.id.day2DayLabelRL);
        day3DayLabelRL = view.findViewById(R.id.day3DayLabelRL);
        day4DayLabelRL = view.findViewById(R.id.day4DayLabelRL);
        day5DayLabelRL = view.findViewById(R.id.day5DayLabelRL);
        day6DayLabelRL = view.findViewById(R.id.day6DayLabelRL);
        day7DayLabelRL = view.findViewById(R.id.day7DayLabelRL);
        day1DayLabelTV = view.findViewById(R.id.day1DayLabelTV);
        day2DayLabelTV = view.findViewById(R.id.day2DayLabelTV);
        day3DayLabelTV = view.findViewById(R.id.day3DayLabelTV);
        day4DayLabelTV = view.findViewById(R.id.day4DayLabelTV);
        day5DayLabelTV = view.findViewById(R.id.day5DayLabelTV);
        day6DayLabelTV = view.findViewById(R.id.day6DayLabelTV);
        day7DayLabelTV = view.findViewById(R.id.day7DayLabelTV);
        scheduleClockIV = view.findViewById(R.id.scheduleClockIV);
        scheduleAvatarIV = view.findViewById(R.id.scheduleAvatarIV);

        // Only the seven day boxes route taps to onClick; buttonsRL gets no listener here.
        buttonsRL.setOnClickListener(null);
        day1RL.setOnClickListener(this);
        day2RL.setOnClickListener(this);
        day3RL.setOnClickListener(this);
        day4RL.setOnClickListener(this);
        day5RL.setOnClickListener(this);
        day6RL.setOnClickListener(this);
        day7RL.setOnClickListener(this);

        datesHashMap = new LinkedHashMap<>();
        // This must come after every findViewById above. setSchedulePageType tints and hides the
        // icons and runs a reload that touches the label views and parentCL. Because startDate is
        // still empty at this point, that first reload hides every label box and the container.
        setSchedulePageType(PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS);
        setScheduleDisplayType(PublicEnums.ScheduleDisplayType.BY_SHIFTS);
        mReviewAndPublishViewModel = new ReviewAndPublishViewModel((Application)getContext().getApplicationContext());
    }

    public void setListener(OnScheduleDayLabelsViewListener listener){
        this.listener = listener;
    }

    /**
     * EDIT_SHIFT_REQUIREMENTS, REVIEW_AND_PUBLISH and PUBLISHED all hide both icons, settle the
     * display type and reload labels for the stored dates. Any other page type leaves the UI as it
     * is.
     */
    private void setUIForSchedulePageType(){
        switch (schedulePageType){
            case EDIT_SHIFT_REQUIREMENTS:
            case REVIEW_AND_PUBLISH:
            case PUBLISHED:
                scheduleClockIV.setVisibility(View.GONE);
                scheduleAvatarIV.setVisibility(View.GONE);
                buttonsRL.setOnClickListener(null);
                // The static flag shared with ScheduleDaysView decides whether the current display
                // type is kept or reset to BY_SHIFTS. Keeping it still calls the setter so the
                // icon tints are re-applied.
                if(ScheduleDaysView.isDisplayTypeLastSelectedEnabled){
                    setScheduleDisplayType(getScheduleDisplayType());
                }
                else{
                    setScheduleDisplayType(PublicEnums.ScheduleDisplayType.BY_SHIFTS);
                }
                reloadDayLabels(startDate, endDate);
                break;
            default:
                break;
        }
    }

    /**
     * The selected mode's icon is tinted green_light and the other one grey_light3. For example,
     * BY_TEAMS turns the avatar icon green and the clock icon grey.
     */
    private void setUIForScheduleDisplayType(){
        switch(scheduleDisplayType){
            case BY_SHIFTS:
                scheduleClockIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_light));
                scheduleAvatarIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_light3));
                break;
            case BY_TEAMS:
                scheduleClockIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_light3));
                scheduleAvatarIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_light));
                break;
            default:
                break;
        }
    }

    /**
     * The page index is shifted back by the number of earlier pages before it is turned into a
     * week offset. For example, currentWeek 5 with pastWeekPagesCount 3 asks CalendarUtils for the
     * week 2 weeks on. This only stores the dates and fills datesHashMap; the labels are refreshed
     * separately through reloadDayLabels.
     */
    public void setDaysForWeekWithPastWeekPagesCount(int currentWeek, int pastWeekPagesCount){
        currentWeek -= pastWeekPagesCount;
        WeekDates weekDates = CalendarUtils.getWeekDatesByAddingWeeks(currentWeek);
        startDate = weekDates.getStartDate_yyyy_MM_dd();
        endDate = weekDates.getEndDate_yyyy_MM_dd();

        setDaysTextViews(startDate, endDate);

    }

    public void setSchedulePageType(PublicEnums.SchedulePageType schedulePageType) {
        this.schedulePageType = schedulePageType;
        setUIForSchedulePageType();
    }

    public void setScheduleDisplayType(PublicEnums.ScheduleDisplayType scheduleDisplayType){
        this.scheduleDisplayType = scheduleDisplayType;
        setUIForScheduleDisplayType();
    }

    public PublicEnums.SchedulePageType getSchedulePageType(){return schedulePageType;}
    public PublicEnums.ScheduleDisplayType getScheduleDisplayType(){return scheduleDisplayType;}

    /**
     * Each date is stored before the calendar is advanced, so for a start date D, key 0 holds D
     * and key 6 holds D plus six days.
     */
    private void setDaysTextViews(String startDate, String endDate){
        Calendar calendar = CalendarUtils.getCalendarForStartDate(startDate);
        String day1Text = CalUtils.getDayOfWeekFormat_EEE(getContext(), calendar);
        String date1Text = CalUtils.getDayOfMonthTwoLetters(getContext(), calendar);
        // Clearing first means the map only ever holds the current week's seven entries.
        datesHashMap.clear();
        for(int i = 0; i < 7; i++){
            datesHashMap.put(i, CalUtils.getDateFormat_yyyy_MM_dd(getContext(), calendar));
            calendar.add(Calendar.DATE, 1);
            String day = CalUtils.getDayOfWeekFormat_EEE(getContext(), calendar);
            String date = CalUtils.getDayOfMonthTwoLetters(getContext(), calendar);
        }
    }

    /**
     * The dates passed here are compared with the startDate and endDate fields when the async
     * result arrives. A result for a week that is no longer shown is therefore dropped.
     */
    public void reloadDayLabels(String startDate, String endDate){
        setDayLabelsTextViews(startDate, endDate);
    }

    /**
     * This only acts when a schedule is present, the page is not EDIT_SHIFT_REQUIREMENTS, and the
     * schedule's start and end strings exactly equal this view's week. In that case it walks the
     * seven days from the schedule start and sets the text color of each day's label. Every other
     * case resets all seven labels with setAllDaysDefaultColors.
     */
    public void setUnderStaffDays(Long shiftRequirementID, ScheduleDaysDataEntry scheduleDaysDataEntry){
        if(scheduleDaysDataEntry != null && scheduleDaysDataEntry.getSchedule() != null &&
                schedulePageType != PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS &&
                !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) &&
                !TextUtils.isEmpty(scheduleDaysDataEntry.getSchedule().getStart_date()) &&
                !TextUtils.isEmpty(scheduleDaysDataEntry.getSchedule().getEnd_date()) &&
                startDate.equals(scheduleDaysDataEntry.getSchedule().getStart_date()) &&
                endDate.equals(scheduleDaysDataEntry.getSchedule().getEnd_date())
        ){
            Schedule schedule = scheduleDaysDataEntry.getSchedule();
            // The map returned by getShortOnStaffDaysMap is keyed by the SQL-style day number
            // produced below, not by the loop index.
            LinkedHashMap<Integer, Integer> linkedHashMap = scheduleDaysDataEntry.getShortOnStaffDaysMap();
            if(schedule != null){
                    String start_date = schedule.getStart_date();
                    String end_date = schedule.getEnd_date();
                    Calendar calendar = CalendarUtils.getCalendarForStartDate(start_date);
                    for(int i = 0; i < 7; i++){
                        // Converts Calendar's DAY_OF_WEEK numbering into the key space of the
                        // short-on-staff map. The day comes from the calendar date, so it follows
                        // the schedule's start weekday rather than assuming the week starts on a
                        // fixed day.
                        int day = CalendarUtils.getCALDayToSQLDay(calendar.get(Calendar.DAY_OF_WEEK));
                        // All three checks run before unboxing, because unboxing a missing or null
                        // Integer value would throw a NullPointerException.
                        if(linkedHashMap != null && linkedHashMap.containsKey(day) && linkedHashMap.get(day) != null){
                            int emps = linkedHashMap.get(day);
                        }
                        switch(i){
                            case 0:
                                    day1DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
                                break;
                            case 1:
                                    day2DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
                                break;
                            case 2:
                                    day3DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
                                break;
                            case 3:
                                    day4DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
                                break;
                            case 4:
                                    day5DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
                                break;
                            case 5:
                                    day6DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
                                break;
                            case 6:
                                    day7DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
                                break;
                            default:
                                break;
                        }
                        // The calendar is advanced after each pass so that loop index i and the
                        // calendar date stay on the same day.
                        calendar.add(Calendar.DATE, 1);
                    }
            }
            else{
                setAllDaysDefaultColors();
            }
        }
        else {
            setAllDaysDefaultColors();
        }
    }

    /**
     * Resets every label's text color to light_grey_9. This is the fallback used when the schedule
     * does not match the shown week.
     */
    private void setAllDaysDefaultColors(){
        day1DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
        day2DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
        day3DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
        day4DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
        day5DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
        day6DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
        day7DayLabelTV.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey_9));
    }

    /**
     * Label loading always goes through the asynchronous path.
     */
    private void setDayLabelsTextViews(String sDate, String eDate){
        setDayLabelsTextViewsV2(sDate, eDate);
    }

    private void setDayLabelsTextViewsV1(String sDate, String eDate){
        int allEmptyDayLabelsCount = 0;
        if(!TextUtils.isEmpty(startDate)){
            Calendar calendar = CalendarUtils.getCalendarForStartDate(startDate);
            for(int i = 0; i < 7; i++){
                calendar.get(Calendar.DAY_OF_WEEK);
                String date = CalUtils.getDateFormat_yyyy_MM_dd(getContext(), calendar);

                String text = "";
                DayLabel dayLabel = DayLabel.getDayLabelByWorkingDate(calendar.getTimeInMillis());
                if(dayLabel != null){
                    text = dayLabel.getText();
                }

                if(TextUtils.isEmpty(text)){
                    allEmptyDayLabelsCount++;
                }

                switch (i){
                    case 0:
                        setDayLabelVisibility(text, day1DayLabelTV, day1DayLabelRL);
                        break;
                    case 1:
                        setDayLabelVisibility(text, day2DayLabelTV, day2DayLabelRL);
                        break;
                    case 2:
                        setDayLabelVisibility(text, day3DayLabelTV, day3DayLabelRL);
                        break;
                    case 3:
                        setDayLabelVisibility(text, day4DayLabelTV, day4DayLabelRL);
                        break;
                    case 4:
                        setDayLabelVisibility(text, day5DayLabelTV, day5DayLabelRL);
                        break;
                    case 5:
                        setDayLabelVisibility(text, day6DayLabelTV, day6DayLabelRL);
                        break;
                    case 6:
                        setDayLabelVisibility(text, day7DayLabelTV, day7DayLabelRL);
                        break;
                    default:
                        break;
                }
                calendar.add(Calendar.DATE, 1);
            }
        }
        else{
            setDayLabelVisibility("", day1DayLabelTV, day1DayLabelRL);
            setDayLabelVisibility("", day2DayLabelTV, day2DayLabelRL);
            setDayLabelVisibility("", day3DayLabelTV, day3DayLabelRL);
            setDayLabelVisibility("", day4DayLabelTV, day4DayLabelRL);
            setDayLabelVisibility("", day5DayLabelTV, day5DayLabelRL);
            setDayLabelVisibility("", day6DayLabelTV, day6DayLabelRL);
            setDayLabelVisibility("", day7DayLabelTV, day7DayLabelRL);
            allEmptyDayLabelsCount = 7;
        }

        parentCL.setVisibility(allEmptyDayLabelsCount == 7 ? View.GONE : View.VISIBLE);
    }

    /**
     * The lookup runs inside the Callable given to TaskRunner.executeAsync, and the views are only
     * touched in its Callback. The Callable returns keys 0 to 6 mapped to label text, with an
     * empty string for a day without a label, or null if any exception occurs. sDate and eDate are
     * captured so the Callback can tell whether the view has moved to another week in the
     * meantime.
     */
    private void setDayLabelsTextViewsV2(String sDate, String eDate){

        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new Callable<LinkedHashMap<Integer, String>>() {
            @Override
            public LinkedHashMap<Integer, String> call() {
                try{
                    LinkedHashMap<Integer, String> dataMap = new LinkedHashMap<>();
                    // With no start date, all seven days map to empty strings, which later hides
                    // every box and the container.
                    if(!TextUtils.isEmpty(sDate)){
                        Calendar calendar = CalendarUtils.getCalendarForStartDate(sDate);
                        for(int i = 0; i < 7; i++){
                            calendar.get(Calendar.DAY_OF_WEEK);
                            String date = CalUtils.getDateFormat_yyyy_MM_dd(getContext(), calendar);
                            String text = "";
                            // Labels are looked up by the day's time in milliseconds, taken from
                            // the calendar built from sDate plus i days.
                            DayLabel dayLabel = DayLabel.getDayLabelByWorkingDate(calendar.getTimeInMillis());
                            if(dayLabel != null){
                                text = dayLabel.getText();
                            }

                            dataMap.put(i, text);

                            calendar.add(Calendar.DATE, 1);
                        }
                    }
                    else{
                        for(int i = 0; i < 7; i++) {
                            dataMap.put(i, "");
                        }
                    }
                    return dataMap;
                }
                catch(Exception ex){
                    // A null result is handled in onComplete the same way as an empty map: all
                    // seven boxes are cleared.
                    return null;
                }

            }
        }, new TaskRunner.Callback<LinkedHashMap<Integer, String>>() {
            @Override
            public void onComplete(LinkedHashMap<Integer, String> result) {
                // Only apply the result if the view still shows the week it was loaded for
                if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
                    if(!TextUtils.isEmpty(sDate) && !TextUtils.isEmpty(eDate)){
                    if(startDate.equals(sDate) && endDate.equals(eDate)) {
                    // Counts the days without text. For example, labels on days 0 and 3 only give
                    // a count of 5, so the container stays visible; only a count of 7 hides it.
                    int allEmptyDayLabelsCount = 0;
                            // A null or empty result, such as one from a failed lookup, clears
                            // every box and forces the count to 7.
                            if(result != null && result.size() > 0){
                                for(Map.Entry<Integer, String> entry : result.entrySet()){
                                    int i = entry.getKey();
                                    String text = entry.getValue();

                                    if(TextUtils.isEmpty(text)){
                                        allEmptyDayLabelsCount++;
                                    }

                                    // The map key picks the box. Keys outside 0 to 6 update no
                                    // view but are still counted when empty.
                                    switch (i){
                                        case 0:
                                            setDayLabelVisibility(text, day1DayLabelTV, day1DayLabelRL);
                                            break;
                                        case 1:
                                            setDayLabelVisibility(text, day2DayLabelTV, day2DayLabelRL);
                                            break;
                                        case 2:
                                            setDayLabelVisibility(text, day3DayLabelTV, day3DayLabelRL);
                                            break;
                                        case 3:
                                            setDayLabelVisibility(text, day4DayLabelTV, day4DayLabelRL);
                                            break;
                                        case 4:
                                            setDayLabelVisibility(text, day5DayLabelTV, day5DayLabelRL);
                                            break;
                                        case 5:
                                            setDayLabelVisibility(text, day6DayLabelTV, day6DayLabelRL);
                                            break;
                                        case 6:
                                            setDayLabelVisibility(text, day7DayLabelTV, day7DayLabelRL);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            else{
                                setDayLabelVisibility("", day1DayLabelTV, day1DayLabelRL);
                                setDayLabelVisibility("", day2DayLabelTV, day2DayLabelRL);
                                setDayLabelVisibility("", day3DayLabelTV, day3DayLabelRL);
                                setDayLabelVisibility("", day4DayLabelTV, day4DayLabelRL);
                                setDayLabelVisibility("", day5DayLabelTV, day5DayLabelRL);
                                setDayLabelVisibility("", day6DayLabelTV, day6DayLabelRL);
                                setDayLabelVisibility("", day7DayLabelTV, day7DayLabelRL);
                                allEmptyDayLabelsCount = 7;
                            }

                            // The container is hidden only when no day in the week has label text.
                            parentCL.setVisibility(allEmptyDayLabelsCount == 7 ? View.GONE : View.VISIBLE);
                    }
                    }
                }
            }
        });
    }

    /**
     * Null or empty text leaves the TextView empty and hides its box. Any other text is shown
     * upper-cased with the default locale, and its box is made visible.
     */
    private void setDayLabelVisibility(String labelText, TextView textView, RelativeLayout relativeLayout){
        String text = labelText != null && !labelText.isEmpty() ? labelText.toUpperCase() : "";
        textView.setText(text);
        relativeLayout.setVisibility(labelText != null && !labelText.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Each day box is matched to its index by view id. The date comes from datesHashMap and the
     * text is read back from the label TextView, so the listener gets the upper-cased text, or an
     * empty string for a day without a label.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Taps whose id matches buttonsRL are ignored, so only the seven day boxes reach
        // onDayLabelClicked.
        if(vId != buttonsRL.getId()){
            if(vId == day1RL.getId()){
                // datesHashMap is filled by setDaysForWeekWithPastWeekPagesCount. Before that
                // call, this lookup finds no entry and returns null.
                String formattedDate = datesHashMap.get(0);
                String text = day1DayLabelTV.getText().toString();
                onDayLabelClicked(text, formattedDate);
            }
            else if(vId == day2RL.getId()){
                String formattedDate = datesHashMap.get(1);
                String text = day2DayLabelTV.getText().toString();
                onDayLabelClicked(text, formattedDate);
            }
            else if(vId == day3RL.getId()){
                String formattedDate = datesHashMap.get(2);
                String text = day3DayLabelTV.getText().toString();
                onDayLabelClicked(text, formattedDate);
            }
            else if(vId == day4RL.getId()){
                String formattedDate = datesHashMap.get(3);
                String text = day4DayLabelTV.getText().toString();
                onDayLabelClicked(text, formattedDate);
            }
            else if(vId == day5RL.getId()){
                String formattedDate = datesHashMap.get(4);
                String text = day5DayLabelTV.getText().toString();
                onDayLabelClicked(text, formattedDate);
            }
            else if(vId == day6RL.getId()){
                String formattedDate = datesHashMap.get(5);
                String text = day6DayLabelTV.getText().toString();
                onDayLabelClicked(text, formattedDate);
            }
            else if(vId == day7RL.getId()){
                String formattedDate = datesHashMap.get(6);
                String text = day7DayLabelTV.getText().toString();
                onDayLabelClicked(text, formattedDate);
            }
        }
    }

    /**
     * The date string is parsed back into a Calendar to get its DAY_OF_WEEK, for example SATURDAY
     * (7). The parsing happens even when no listener is set; only the callback itself is skipped.
     */
    private void onDayLabelClicked(String text, String formattedDate){
        Calendar calendar = CalendarUtils.getCalendarForStartDate(formattedDate);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if(listener != null){
            listener.onAddLabel(text, formattedDate, dayOfWeek);
        }
    }
}
