/*
 * Feeds a RecyclerView with a flat list of ShiftTemplateEntry items that mixes category divider
 * rows with shift template rows. It picks each row's layout from the entry's shiftType and casts
 * the entry's data to EntityShiftTemplateCategory or ShiftTemplate to match. Each shift row lays
 * out seven consecutive days, starting at the date CalUtils gives for the current time. For each
 * day it shows the requirement count and up to two time ranges in the profile's 12- or 24-hour
 * style. Time text sizes come from dimensions, then a tablet override, then a shared dp size kept
 * in ScheduleTemplateActivity; while that size is unknown, the first bound shift row starts a
 * one-time best-fit search in BlendFontUtils on a hidden reference view. Taps on a shift row or
 * its day cells, and edit or delete choices in a divider's popup, go to OnShiftTemplateListener
 * with the entry id and, for days, a Day ordinal.
 */
package blend.androidapp.com.blend.shifts.adapters;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendFontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.DeviceUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ShiftTemplateEntry;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.Day;
import blend.androidapp.com.blend.shifts.activities.ScheduleTemplateActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.database.EntityShiftTemplateCategory;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.ShiftTemplate;
import net.obdanor.template.utilities.CalUtils;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * other than TYPE_DIVIDER gets the shift layout.
     */
    private static final int TYPE_DIVIDER = 1;
    private static final int TYPE_SHIFT = 2;

    /**
     * The adapter's own copy of the entries, changed only through refresh; the holders read this
     * same list at click time to look up ids.
     */
    private List<ShiftTemplateEntry> shiftTemplates;

    /**
     * Read once from MyProfile in the constructor. It selects timeFormat, the separator and period
     * cleanup of the time text, and the text sizes and typefaces, so a later profile change shows
     * only in a new adapter.
     */
    private boolean has24HFormat = true;
    private TimeStrUtils.TimeFormat timeFormat = TimeStrUtils.TimeFormat.HH_mm;
    /**
     * Shared by every ShiftViewHolder of this adapter, so the best-fit font search starts at most
     * once: in the first shift row bound while
     * ScheduleTemplateActivity.shiftsTemplateTimesFontSizeDp is still null. Nothing shown resets
     * it.
     */
    private boolean hasStartedFindingBestFontSize = false;

    /**
     * May be null; every call site checks it first, so without a listener taps and menu choices
     * are dropped.
     */
    private OnShiftTemplateListener listener;

    public interface OnShiftTemplateListener {
        /**
         * dayEnumOrdinal is an ordinal of the Day enum: Day.MONDAY's for a tap on the row body, or
         * the weekday of the tapped day cell as computed by getDayEnumOrdinalForDay.
         */
        void onShiftTemplateEditClick(Long shiftTemplateId, int dayEnumOrdinal);

        /**
         * Both category callbacks receive the id of the divider entry whose popup menu was used.
         */
        void onShiftTemplateCategoryEditClick(Long shiftTemplateCategoryId);

        void onShiftTemplateCategoryDeleteClick(Long shiftTemplateCategoryId);
    }

    public ScheduleAdapter(OnShiftTemplateListener listener) {
        this.listener = listener;
        shiftTemplates = new ArrayList<>();

        // The time format is fixed here: 24-hour profiles use HH_mm, all others use hh_mma_lower.
        has24HFormat = MyProfile.has24HFormat();
        if (has24HFormat) {
            timeFormat = TimeStrUtils.TimeFormat.HH_mm;
        } else {
            timeFormat = TimeStrUtils.TimeFormat.hh_mma_lower;
        }
    }

    /**
     * Replaces the content in place by copying the caller's list into the adapter's own, so later
     * changes to the caller's list show only after the next refresh. A null argument fails in
     * addAll after the old items are already cleared. notifyDataSetChanged rebinds every row.
     */
    public void refresh(List<ShiftTemplateEntry> shiftTemplates) {
        this.shiftTemplates.clear();
        this.shiftTemplates.addAll(shiftTemplates);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_DIVIDER inflates the divider layout; TYPE_SHIFT and any other code fall through to
        // the shift layout, so the returned holder is never null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_DIVIDER:
                View dividerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_divider_1, parent, false);
                viewHolder = new ShiftDividerViewHolder(dividerView);
                break;

            case TYPE_SHIFT:
                default:
                View shiftView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shift3, parent, false);
                viewHolder = new ShiftViewHolder(shiftView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The data cast depends on the holder type, which getItemViewType chose. A non-Divider
        // entry must therefore carry a ShiftTemplate and a Divider entry an
        // EntityShiftTemplateCategory, or the cast throws ClassCastException.
        ShiftTemplateEntry shiftTemplateEntry = shiftTemplates.get(position);
        if (holder instanceof ShiftViewHolder) {
            ShiftTemplate shiftTemplate = (ShiftTemplate) shiftTemplateEntry.data;
            ((ShiftViewHolder) holder).bindData(shiftTemplate, position);
        } else if (holder instanceof ShiftDividerViewHolder) {
            EntityShiftTemplateCategory entityShiftTemplateCategory = (EntityShiftTemplateCategory) shiftTemplateEntry.data;
            ((ShiftDividerViewHolder) holder).bindData(entityShiftTemplateCategory, position);
        }
    }

    @Override
    public int getItemCount() {
        return shiftTemplates.size();
    }

    @Override
    public int getItemViewType(int position) {
        ShiftTemplateEntry shiftTemplateEntry = shiftTemplates.get(position);
        // Only shiftType Divider maps to the divider row; every other shiftType is drawn as a
        // shift.
        switch (shiftTemplateEntry.shiftType) {
            case Divider:
                return TYPE_DIVIDER;
            default:
                return TYPE_SHIFT;
        }
    }

    /**
     * Row for one ShiftTemplate: a name, an optional break label and seven day cells, each with a
     * requirement count and a times label.
     */
    private class ShiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout shiftLL;
        private TextView shiftNameTV;

        private TextView breakTV;

        private RelativeLayout day1RL, day2RL, day3RL, day4RL, day5RL, day6RL, day7RL;
        private TextView day1TV, day2TV, day3TV, day4TV, day5TV, day6TV, day7TV, day1InvisibleTimesTV;
        private TextView day1TimesTV, day2TimesTV, day3TimesTV, day4TimesTV, day5TimesTV, day6TimesTV, day7TimesTV;

        private ShiftViewHolder(View itemView) {
            super(itemView);
            shiftLL = itemView.findViewById(R.id.shiftLL);
            shiftNameTV = itemView.findViewById(R.id.shiftNameTV);
            breakTV = itemView.findViewById(R.id.breakTV);

            day1RL = itemView.findViewById(R.id.day1RL);
            day2RL = itemView.findViewById(R.id.day2RL);
            day3RL = itemView.findViewById(R.id.day3RL);
            day4RL = itemView.findViewById(R.id.day4RL);
            day5RL = itemView.findViewById(R.id.day5RL);
            day6RL = itemView.findViewById(R.id.day6RL);
            day7RL = itemView.findViewById(R.id.day7RL);

            day1TV = itemView.findViewById(R.id.day1TV);
            day2TV = itemView.findViewById(R.id.day2TV);
            day3TV = itemView.findViewById(R.id.day3TV);
            day4TV = itemView.findViewById(R.id.day4TV);
            day5TV = itemView.findViewById(R.id.day5TV);
            day6TV = itemView.findViewById(R.id.day6TV);
            day7TV = itemView.findViewById(R.id.day7TV);

            // Reference label for the font fit: it later gets day1TimesTV's size and typeface plus
            // a sample string, and stays invisible.
            day1InvisibleTimesTV = itemView.findViewById(R.id.day1InvisibleTimesTV);

            day1TimesTV = itemView.findViewById(R.id.day1TimesTV);
            day2TimesTV = itemView.findViewById(R.id.day2TimesTV);
            day3TimesTV = itemView.findViewById(R.id.day3TimesTV);
            day4TimesTV = itemView.findViewById(R.id.day4TimesTV);
            day5TimesTV = itemView.findViewById(R.id.day5TimesTV);
            day6TimesTV = itemView.findViewById(R.id.day6TimesTV);
            day7TimesTV = itemView.findViewById(R.id.day7TimesTV);

            // The row container and all seven day cells share this holder as click listener;
            // onClick tells them apart by view id.
            shiftLL.setOnClickListener(this);
            day1RL.setOnClickListener(this);
            day2RL.setOnClickListener(this);
            day3RL.setOnClickListener(this);
            day4RL.setOnClickListener(this);
            day5RL.setOnClickListener(this);
            day6RL.setOnClickListener(this);
            day7RL.setOnClickListener(this);
            // Start blank, with the break label hidden, until bindData fills them.
            shiftNameTV.setText("");
            breakTV.setText("");
            breakTV.setVisibility(View.GONE);
        }

        public void bindData(final ShiftTemplate shiftTemplate, final int position) {
            shiftNameTV.setText(Util.getEmptyOrWithValueString(shiftTemplate.getName()));

            setDayRequirementsAndDayTimes(shiftTemplate);

            // The break label shows only for a positive break_time; for example, 30 becomes "30m "
            // followed by the m_break string. Zero or a negative value hides it, which also clears
            // a label left by a recycled row.
            if (shiftTemplate.getBreak_time() > 0) {
                breakTV.setVisibility(View.VISIBLE);
                breakTV.setText(String.valueOf(shiftTemplate.getBreak_time() + "m " + itemView.getContext().getString(
                        R.string.m_break)));
            } else {
                breakTV.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the seven day cells in display order. Cell 0 is the date
         * CalUtils.getCalendarStartDateForWorkingDate returns for now, and each pass moves the
         * calendar on one day, so a cell's weekday depends on that start. For example, a Wednesday
         * start puts Wednesday in cell 0 and Tuesday in cell 6. Afterwards it sets the times text
         * size and typeface, then applies the shared dp size or starts the one-time search.
         */
        private void setDayRequirementsAndDayTimes(ShiftTemplate shiftTemplate) {
            Calendar calStartDateForWorkingDate = CalUtils.getCalendarStartDateForWorkingDate(Calendar.getInstance().getTimeInMillis());
            int dayRequirements = 0;
            String dayStartTime = "";
            String dayEndTime = "";
            String daySplitStartTime = "";
            String daySplitEndTime = "";
            for (int dayNumber = 0; dayNumber < 7; dayNumber++) {
                blend.androidapp.com.blend.BlendNewDev.Common.CalUtils.getFullDayFormat(calStartDateForWorkingDate);
                int day_of_week = calStartDateForWorkingDate.get(Calendar.DAY_OF_WEEK);
                // The switch covers all seven DAY_OF_WEEK values, so the day variables declared
                // outside the loop are overwritten on every pass and never carry over from the
                // previous day.
                switch (day_of_week) {
                    case Calendar.SUNDAY:
                        dayRequirements = shiftTemplate.getSu_requirements();
                        dayStartTime = shiftTemplate.getSu_start_time();
                        dayEndTime = shiftTemplate.getSu_end_time();
                        daySplitStartTime = shiftTemplate.getSu_start_time_split();
                        daySplitEndTime = shiftTemplate.getSu_end_time_split();
                        break;
                    case Calendar.MONDAY:
                        dayRequirements = shiftTemplate.getMo_requirements();
                        dayStartTime = shiftTemplate.getMo_start_time();
                        dayEndTime = shiftTemplate.getMo_end_time();
                        daySplitStartTime = shiftTemplate.getMo_start_time_split();
                        daySplitEndTime = shiftTemplate.getMo_end_time_split();
                        break;
                    case Calendar.TUESDAY:
                        dayRequirements = shiftTemplate.getTu_requirements();
                        dayStartTime = shiftTemplate.getTu_start_time();
                        dayEndTime = shiftTemplate.getTu_end_time();
                        daySplitStartTime = shiftTemplate.getTu_start_time_split();
                        daySplitEndTime = shiftTemplate.getTu_end_time_split();
                        break;
                    case Calendar.WEDNESDAY:
                        dayRequirements = shiftTemplate.getWe_requirements();
                        dayStartTime = shiftTemplate.getWe_start_time();
                        dayEndTime = shiftTemplate.getWe_end_time();
                        daySplitStartTime = shiftTemplate.getWe_start_time_split();
                        daySplitEndTime = shiftTemplate.getWe_end_time_split();
                        break;
                    case Calendar.THURSDAY:
                        dayRequirements = shiftTemplate.getTh_requirements();
                        dayStartTime = shiftTemplate.getTh_start_time();
                        dayEndTime = shiftTemplate.getTh_end_time();
                        daySplitStartTime = shiftTemplate.getTh_start_time_split();
                        daySplitEndTime = shiftTemplate.getTh_end_time_split();
                        break;
                    case Calendar.FRIDAY:
                        dayRequirements = shiftTemplate.getFr_requirements();
                        dayStartTime = shiftTemplate.getFr_start_time();
                        dayEndTime = shiftTemplate.getFr_end_time();
                        daySplitStartTime = shiftTemplate.getFr_start_time_split();
                        daySplitEndTime = shiftTemplate.getFr_end_time_split();
                        break;
                    case Calendar.SATURDAY:
                        dayRequirements = shiftTemplate.getSa_requirements();
                        dayStartTime = shiftTemplate.getSa_start_time();
                        dayEndTime = shiftTemplate.getSa_end_time();
                        daySplitStartTime = shiftTemplate.getSa_start_time_split();
                        daySplitEndTime = shiftTemplate.getSa_end_time_split();
                        break;
                }

                // A range is shown only when both its start and end strings are non-empty. The
                // main range comes first as "start - end", and the split range is appended after a
                // line break; when only the split pair is set, the text begins with that line
                // break.
                String dayTimes = "";
                if (!TextUtils.isEmpty(dayStartTime) && !TextUtils.isEmpty(dayEndTime)) {
                    dayTimes = TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(dayStartTime),
                            timeFormat) + " - " + TimeStrUtils.getTimeFormatStr(itemView.getContext(),
                            TimeUtils.getTimeMillisFromString(dayEndTime), timeFormat);
                }
                if (!TextUtils.isEmpty(daySplitStartTime) && !TextUtils.isEmpty(daySplitEndTime)) {
                    dayTimes += ("\n" + TimeStrUtils.getTimeFormatStr(itemView.getContext(),
                            TimeUtils.getTimeMillisFromString(daySplitStartTime), timeFormat) + " - " +
                            TimeStrUtils.getTimeFormatStr(itemView.getContext(),
                                    TimeUtils.getTimeMillisFromString(daySplitEndTime), timeFormat));
                }
                // A day with neither range shows the add string in upper case, a space, then the
                // time string.
                if (TextUtils.isEmpty(dayTimes)) {
                    dayTimes += itemView.getContext().getString(R.string.add).toUpperCase() + " " + itemView.getContext().getString(R.string.time);
                }
                // For 12-hour profiles the " - " separator loses its spaces and all periods are
                // removed, including in the add placeholder; for example, "9:00 a.m. - 5:00 p.m."
                // would become "9:00 am-5:00 pm". replaceAll takes regular expressions, hence the
                // escaped dot.
                if (!has24HFormat) {
                    dayTimes = Util.getEmptyOrWithValueString(dayTimes).replaceAll(" - ", "-");
                    dayTimes = dayTimes.replaceAll("\\.", "");
                }

                // dayNumber, not the weekday, picks the cell, so the cells always run in date
                // order from the start date.
                switch (dayNumber) {
                    case 0:
                        day1TV.setText(String.valueOf(dayRequirements));
                        day1TimesTV.setText(dayTimes);
                        break;
                    case 1:
                        day2TV.setText(String.valueOf(dayRequirements));
                        day2TimesTV.setText(dayTimes);
                        break;
                    case 2:
                        day3TV.setText(String.valueOf(dayRequirements));
                        day3TimesTV.setText(dayTimes);
                        break;
                    case 3:
                        day4TV.setText(String.valueOf(dayRequirements));
                        day4TimesTV.setText(dayTimes);
                        break;
                    case 4:
                        day5TV.setText(String.valueOf(dayRequirements));
                        day5TimesTV.setText(dayTimes);
                        break;
                    case 5:
                        day6TV.setText(String.valueOf(dayRequirements));
                        day6TimesTV.setText(dayTimes);
                        break;
                    case 6:
                        day7TV.setText(String.valueOf(dayRequirements));
                        day7TimesTV.setText(dayTimes);
                        break;
                }

                //increment day with 1
                calStartDateForWorkingDate.add(Calendar.DAY_OF_WEEK, 1);
            }


            //configuring dynamic font size for times
            if (has24HFormat) {
                // Base size and typeface come first: 24-hour times use the
                // shift_view_times_text_size dimension in MontserratBold, and 12-hour times use
                // the am_pm dimension in MontserratSemiBold. The later steps override only the
                // size.
                day1TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_text_size));
                day1TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                day2TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_text_size));
                day2TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                day3TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_text_size));
                day3TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                day4TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_text_size));
                day4TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                day5TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_text_size));
                day5TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                day6TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_text_size));
                day6TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                day7TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_text_size));
                day7TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
            } else {
                day1TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_am_pm_text_size));
                day1TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
                day2TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_am_pm_text_size));
                day2TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
                day3TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_am_pm_text_size));
                day3TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
                day4TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_am_pm_text_size));
                day4TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
                day5TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_am_pm_text_size));
                day5TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
                day6TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_am_pm_text_size));
                day6TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
                day7TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_am_pm_text_size));
                day7TimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
            }

            // On tablets the pixel dimensions are replaced by fixed scaled sizes: 11sp for 24-hour
            // and 9sp for 12-hour times.
            if (DeviceUtils.isTablet(itemView.getContext())) {
                day1TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, has24HFormat ? 11 : 9);
                day2TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, has24HFormat ? 11 : 9);
                day3TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, has24HFormat ? 11 : 9);
                day4TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, has24HFormat ? 11 : 9);
                day5TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, has24HFormat ? 11 : 9);
                day6TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, has24HFormat ? 11 : 9);
                day7TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, has24HFormat ? 11 : 9);
            }

            // the invisible view holds a sample time string used as reference for the font size calculation
            day1InvisibleTimesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, day1TimesTV.getTextSize());
            // The reference view copies day1TimesTV's size and typeface before the dp override
            // below, so it keeps the base or tablet size.
            day1InvisibleTimesTV.setTypeface(day1TimesTV.getTypeface());
            day1InvisibleTimesTV.setText(AppUtils.getTimeFromToSampleStringForFontCalculation(itemView.getContext(), has24HFormat));
            day1InvisibleTimesTV.setVisibility(View.INVISIBLE);
            // Once a size has been found, it is kept in the static
            // ScheduleTemplateActivity.shiftsTemplateTimesFontSizeDp. It is applied to all seven
            // cells of every row bound afterwards, truncated to whole dp by intValue.
            if (ScheduleTemplateActivity.shiftsTemplateTimesFontSizeDp != null) {
                day1TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleTemplateActivity.shiftsTemplateTimesFontSizeDp.intValue());
                day2TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleTemplateActivity.shiftsTemplateTimesFontSizeDp.intValue());
                day3TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleTemplateActivity.shiftsTemplateTimesFontSizeDp.intValue());
                day4TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleTemplateActivity.shiftsTemplateTimesFontSizeDp.intValue());
                day5TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleTemplateActivity.shiftsTemplateTimesFontSizeDp.intValue());
                day6TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleTemplateActivity.shiftsTemplateTimesFontSizeDp.intValue());
                day7TimesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleTemplateActivity.shiftsTemplateTimesFontSizeDp.intValue());
            } else {
                // Otherwise the first row to reach this point starts BlendFontUtils' search on the
                // reference view, passing 20 and this adapter, and the flag stops later rows from
                // starting another. Rows bound before a size is found keep the sizes set above.
                if (!hasStartedFindingBestFontSize) {
                    BlendFontUtils.findTimeBestFontSizeDPToFitInOneLine(BlendFontUtils.BestFontSizeEnum.SHIFT_TEMPLATE, day1InvisibleTimesTV, 20,
                            has24HFormat, ScheduleAdapter.this);
                    hasStartedFindingBestFontSize = true;
                }
            }
        }

        /**
         * Maps a day cell index (0-6) to the Day ordinal passed to the listener. It recomputes the
         * start date from the current time when clicked, the same way
         * setDayRequirementsAndDayTimes does at bind time, then adds the index in days. For
         * example, with a Friday start, index 3 lands on Monday and returns Day.MONDAY.ordinal().
         */
        private int getDayEnumOrdinalForDay(int dayOfTheWeekIncrement) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            Calendar calStartDateForWorkingDate = CalUtils.getCalendarStartDateForWorkingDate(Calendar.getInstance().getTimeInMillis());
            calStartDateForWorkingDate.add(Calendar.DAY_OF_WEEK, dayOfTheWeekIncrement);
            simpleDateFormat.format(calStartDateForWorkingDate.getTimeInMillis()).toUpperCase();

            // Every DAY_OF_WEEK value has a case below, so this MONDAY value is only the initial
            // one.
            Day dayEnum = Day.MONDAY;

            int day_of_week = calStartDateForWorkingDate.get(Calendar.DAY_OF_WEEK);
            switch (day_of_week) {
                case Calendar.SUNDAY:
                    dayEnum = Day.SUNDAY;
                    break;
                case Calendar.MONDAY:
                    dayEnum = Day.MONDAY;
                    break;
                case Calendar.TUESDAY:
                    dayEnum = Day.TUESDAY;
                    break;
                case Calendar.WEDNESDAY:
                    dayEnum = Day.WEDNESDAY;
                    break;
                case Calendar.THURSDAY:
                    dayEnum = Day.THURSDAY;
                    break;
                case Calendar.FRIDAY:
                    dayEnum = Day.FRIDAY;
                    break;
                case Calendar.SATURDAY:
                    dayEnum = Day.SATURDAY;
                    break;
            }

            return dayEnum.ordinal();
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Taps while the row has no adapter position, such as during removal, are ignored so
            // the list is never indexed with NO_POSITION.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // A tap on the row body opens editing with Day.MONDAY's ordinal, whichever weekday the
            // first cell shows; a tap on cell N passes getDayEnumOrdinalForDay(N - 1). The id
            // always comes from the entry at the live binding position.
            if (viewId == shiftLL.getId()) {
                if (listener != null) {
                    listener.onShiftTemplateEditClick(
                            shiftTemplates.get(getBindingAdapterPosition()).getId(), Day.MONDAY.ordinal());
                }
            } else if (viewId == day1RL.getId()) {
                if (listener != null) {
                    listener.onShiftTemplateEditClick(
                            shiftTemplates.get(getBindingAdapterPosition()).getId(), getDayEnumOrdinalForDay(0));
                }
            } else if (viewId == day2RL.getId()) {
                if (listener != null) {
                    listener.onShiftTemplateEditClick(
                            shiftTemplates.get(getBindingAdapterPosition()).getId(), getDayEnumOrdinalForDay(1));
                }
            } else if (viewId == day3RL.getId()) {
                if (listener != null) {
                    listener.onShiftTemplateEditClick(
                            shiftTemplates.get(getBindingAdapterPosition()).getId(), getDayEnumOrdinalForDay(2));
                }
            } else if (viewId == day4RL.getId()) {
                if (listener != null) {
                    listener.onShiftTemplateEditClick(
                            shiftTemplates.get(getBindingAdapterPosition()).getId(), getDayEnumOrdinalForDay(3));
                }
            } else if (viewId == day5RL.getId()) {
                if (listener != null) {
                    listener.onShiftTemplateEditClick(
                            shiftTemplates.get(getBindingAdapterPosition()).getId(), getDayEnumOrdinalForDay(4));
                }
            } else if (viewId == day6RL.getId()) {
                if (listener != null) {
                    listener.onShiftTemplateEditClick(
                            shiftTemplates.get(getBindingAdapterPosition()).getId(), getDayEnumOrdinalForDay(5));
                }
            } else if (viewId == day7RL.getId()) {
                if (listener != null) {
                    listener.onShiftTemplateEditClick(
                            shiftTemplates.get(getBindingAdapterPosition()).getId(), getDayEnumOrdinalForDay(6));
                }
            }
        }
    }

    /**
     * Row for a category divider that shows its name; its more button opens a popup with edit and
     * delete actions for that category.
     */
    private class ShiftDividerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView dividerNameTv;
        private RelativeLayout moreRelative;
        /**
         * Created and inflated once per holder and reused on each show; only its item listener is
         * replaced each time.
         */
        private final PopupMenu popup;

        private ShiftDividerViewHolder(View itemView) {
            super(itemView);
            dividerNameTv = itemView.findViewById(R.id.dividerNameTv);
            moreRelative = itemView.findViewById(R.id.moreRelative);
            moreRelative.setOnClickListener(this);
            moreRelative.setVisibility(View.GONE);
            popup = new PopupMenu(itemView.getContext(), moreRelative);
            popup.inflate(R.menu.shift_template_category_options_menu);
        }

        /**
         * Stores the bind position in the more button's tag for showMorePopupMenu; every bind
         * leaves the button hidden.
         */
        public void bindData(EntityShiftTemplateCategory entityShiftTemplateCategory, final int position) {

            moreRelative.setTag(position);
            moreRelative.setVisibility(View.GONE);
            dividerNameTv.setText(Util.getEmptyOrWithValueString(entityShiftTemplateCategory.getName()));
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == moreRelative.getId()) {
                showMorePopupMenu();
            }
        }

        private void showMorePopupMenu() {

            // Looks up the entry by the position saved in the tag at bind time, rather than by the
            // live adapter position.
            Integer tagPosition = (Integer) moreRelative.getTag();
            final ShiftTemplateEntry shiftTemplateEntry = shiftTemplates.get(tagPosition);

            // The listener is set anew on each show so it captures the entry looked up just above.
            // Edit and delete both report that entry's id and consume the click; any other item
            // returns false.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_edit:
                            if (listener != null) {
                                listener.onShiftTemplateCategoryEditClick(shiftTemplateEntry.getId());
                            }
                            return true;

                        case R.id.menu_delete:
                            if (listener != null) {
                                listener.onShiftTemplateCategoryDeleteClick(shiftTemplateEntry.getId());
                            }
                            return true;

                        default:
                            return false;
                    }
                }
            });
            popup.show();
        }
    }

}
